package com.cytato.scribble.utils;

/**
 * Drawing permission of one user of the whiteboard room (RoomData keeps them by user id).
 */
public class Permission {
}
