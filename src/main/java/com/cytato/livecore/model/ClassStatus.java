package com.cytato.livecore.model;

/**
 * State of a class. WcrClassJoinInfo parcels it by ordinal, so the order is fixed.
 */
public enum ClassStatus {
    /** Not started yet. */
    CLASS_PREPARE,
    /** In progress. */
    CLASS_ONGOING,
    /** Finished; entering shows the replay. */
    CLASS_OVER,
    /** Expired or any other state. */
    CLASS_EXPIRE
}
