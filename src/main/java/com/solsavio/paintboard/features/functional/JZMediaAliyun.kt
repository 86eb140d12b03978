package com.solsavio.paintboard.features.functional

import cn.jzvd.JZMediaSystem
import cn.jzvd.Jzvd

/**
 * Media engine for the Jzvd player of the full-screen video page, set with
 * `setMediaInterface(JZMediaAliyun::class.java)`; Jzvd creates it through this (Jzvd) constructor.
 *
 * The Aliyun player SDK is not part of this build, so playback runs on the system MediaPlayer
 * engine that Jzvd ships.
 */
class JZMediaAliyun(jzvd: Jzvd) : JZMediaSystem(jzvd)
