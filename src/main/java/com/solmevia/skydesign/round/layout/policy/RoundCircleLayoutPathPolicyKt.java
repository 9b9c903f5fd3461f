/*
 * Holds only a private constant of 100, the default mask size.
 */
package com.solmevia.skydesign.round.layout.policy;

public final class RoundCircleLayoutPathPolicyKt {
    private static final int MASK_SIZE = 100;
}
