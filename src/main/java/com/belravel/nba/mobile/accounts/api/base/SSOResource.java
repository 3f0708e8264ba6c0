package com.belravel.nba.mobile.accounts.api.base;

/** A result of a sign-in server call that carries nothing beyond its success. */
public class SSOResource {
}
