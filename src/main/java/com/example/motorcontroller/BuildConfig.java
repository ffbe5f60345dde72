package com.example.motorcontroller;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
