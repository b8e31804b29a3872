package com.norrovex.admob;

public final class BuildConfig {
}
