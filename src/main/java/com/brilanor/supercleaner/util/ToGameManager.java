package com.brilanor.supercleaner.util;

/**
 * Set by the host on ToGameLauncher: starts the game once the cleaner has closed.
 */
public interface ToGameManager {
    void go();
}
