/*
 * Holds no state or behaviour, and its private constructor blocks instantiation.
 */
package com.dalrivel.mixin;

public final class PactMixinConfig {

    private PactMixinConfig() {
    }
}
