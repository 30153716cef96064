package com.jalronor.contactlist.dto;

/**
 * The server's answer to a number lookup: the name saved for the number.
 */
public class GetContactResponseDto {
    String name;
    String number;

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }
}
