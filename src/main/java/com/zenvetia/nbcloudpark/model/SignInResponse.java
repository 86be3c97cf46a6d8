/*
 * Sign-in result holding only the integer score, read-only after parsing.
 */
package com.zenvetia.nbcloudpark.model;

public class SignInResponse {
    private int score;

    public int getScore() {
        return score;
    }
}
