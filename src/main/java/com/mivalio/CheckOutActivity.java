/*
 * Its class name is also SplashActivity's extra key for asking sign-in.
 */
package com.mivalio;

public class CheckOutActivity extends PlainActivity {
}
