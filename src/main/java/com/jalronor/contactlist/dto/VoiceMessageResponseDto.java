/*
 * Holds a single boolean error flag, read through isError and set through setError.
 */
package com.jalronor.contactlist.dto;

public class VoiceMessageResponseDto {
    boolean error;

    public boolean isError() {
        return error;
    }

    public void setError(boolean error) {
        this.error = error;
    }
}
