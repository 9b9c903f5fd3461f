package com.solmevia.dynamicanimator;

public final class R {

    private R(){}
}
