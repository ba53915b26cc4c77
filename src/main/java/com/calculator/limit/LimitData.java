package com.calculator.limit;

/**
 * The four inputs of one limit problem, as typed on the home screen.
 */
public class LimitData {

    public String equation;
    public String wrt;
    public String side;
    public String limit;

    public LimitData(String equation, String wrt, String side, String limit) {
        this.equation = equation;
        this.wrt = wrt;
        this.side = side;
        this.limit = limit;
    }
}
