package com.cytato.livecore.viewmodel;

/**
 * Marker of the per-feature APIs a room hands out through Room.getViewModel.
 */
public interface ViewModel {
}
