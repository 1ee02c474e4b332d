package com.lorriria.driverlibrary.bean;

/**
 * Empty request body of the game-account exchange: the server reads the account from the token.
 */
public class AccountBean {
}
