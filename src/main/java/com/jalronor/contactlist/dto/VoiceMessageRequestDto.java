package com.jalronor.contactlist.dto;

/**
 * A voice message for the server: who sends it, to whom, the Base64 of the recording and its
 * length as mm:ss.
 */
public class VoiceMessageRequestDto {
    String sender;
    String sound;
    String receiver;
    String time;

    public void setSender(String sender) {
        this.sender = sender;
    }

    public void setSound(String sound) {
        this.sound = sound;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
