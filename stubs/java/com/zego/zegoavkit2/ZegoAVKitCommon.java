/*
 * Stand-in for the Zego LiveRoom SDK (AVKit2 API), a streaming engine that can't be had here.
 * Written from the project's callers, not from the vendor's code.
 */
package com.zego.zegoavkit2;

public class ZegoAVKitCommon {

    /**
     * Remote view slots; each slot's code is its position.
     */
    public enum ZegoRemoteViewIndex {
        First(0),
        Second(1),
        Third(2),
        Fourth(3),
        Fifth(4),
        Sixth(5),
        Seventh(6),
        Eighth(7),
        Ninth(8),
        Tenth(9),
        Eleventh(10),
        Twelveth(11),
        Thirteenth(12),
        Fourteenth(13),
        Fifteenth(14),
        Sixteenth(15),
        Seventeenth(16),
        Eighteenth(17),
        Nineteenth(18),
        Twentieth(19),
        TwentyFirst(20),
        TwentySecond(21),
        TwentyThird(22),
        TwentyFourth(23),
        TwentyFifth(24),
        TwentySixth(25),
        TwentySeventh(26),
        TwentyEighth(27),
        TwentyNinth(28),
        Thirtieth(29),
        ThirtyFirst(30),
        ThirtySecond(31);

        public final int code;

        ZegoRemoteViewIndex(int code) {
            this.code = code;
        }
    }

    public enum ZegoVideoViewMode {
        ScaleAspectFit,
        ScaleAspectFill
    }
}
