package com.normetro.http.address;

/**
 * A URI as it is written in a message.
 */
public interface URI {

   String encode();
}
