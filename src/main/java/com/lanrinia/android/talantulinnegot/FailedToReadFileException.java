package com.lanrinia.android.talantulinnegot;

// Custom exception thrown when a file cannot be read

class FailedToReadFileException extends Exception {

    /**
     * This is a checked exception, so callers must catch or declare it. It carries a message only.
     */
    public FailedToReadFileException(String message) {
        super(message);
    }
}
