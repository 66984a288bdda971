/*
 * Holds one arithmetic equation as public mutable fields with no behavior; both lists start empty
 * rather than null.
 */
package com.telletor.equimath;

import java.util.ArrayList;
import java.util.List;

public class Equation {
    public int firstOperand;
    public int secondOperand;
    public String operator;
    public int result;
    public List<Integer> blankSpots = new ArrayList<>();
    public List<String> options = new ArrayList<>();
    public int orientation;
    public int startIndex;
    public int equationId;
}
