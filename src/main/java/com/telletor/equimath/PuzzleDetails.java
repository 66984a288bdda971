/*
 * Builds a fixed catalogue of arithmetic grid puzzles, with numbers that are re-randomised on
 * every build. setPuzzles first calls setEquations, which fills the shared static equationList
 * with 21 five-cell equations (first operand, operator, second operand, "=", result). Each
 * equation is placed on a grid by a start cell and an orientation, has one or two cells hidden as
 * blanks, and stores the hidden values as answer options. setPuzzles then assembles 37 puzzles
 * from fixed index sets into that list and totals each puzzle's blanks. Because Equation objects
 * are shared by reference, puzzles that pick the same index show the same numbers and blanks until
 * the next rebuild.
 */
package com.telletor.equimath;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * All state lives in static fields, so no instance is needed and there is a single catalogue.
 * Callers must run setPuzzles before reading puzzles, because a static reference field stays null
 * until it is assigned.
 */
public class PuzzleDetails {


    /**
     * After setPuzzles, list position equals puzzleId, since puzzles are appended in id order 0 to
     * 36.
     */
    public static List<Puzzle> puzzles;
    /**
     * Rebuilt by each setEquations call. List position equals equationId, and the equationList.get
     * calls in setPuzzles rely on that to pick equations by number.
     */
    static List<Equation> equationList;



    /**
     * Rebuilds both lists, and each call rerolls every operand, operator and blank. Puzzles 0 to
     * 24 hold one or two equations and get a limit of 20. Puzzles 25 to 30 hold three and get 25.
     * Puzzles 31 to 36 also hold three and get 30.
     */
    public static void setPuzzles() {
        // Must run first, because every block below reads equationList by index. Without this call
        // the first run would hit a null list, and later runs would reuse the previous round's
        // equations.
        setEquations();
        // Assigns a new list instead of clearing the old one, so a caller still holding the
        // previous list keeps its puzzles unchanged.
        puzzles = new ArrayList<>();

        //puzzle 0 choose equation 0
        Puzzle puzzle0 = new Puzzle();
        puzzle0.puzzleId = 0;
        // The limit is stored as a plain number; what unit it means is decided by the code that
        // reads timeLimit.
        puzzle0.timeLimit = 20;
        // This adds straight into puzzle0.equations, so the Puzzle constructor must already
        // provide that list.
        puzzle0.equations.add(equationList.get(0));
        for (Equation e : puzzle0.equations) {
            // The total is the sum of each equation's blankSpots size. Equation 0 was built with a
            // requiredCount of 1, so this puzzle adds one blank.
            puzzle0.totalBlankSpots += e.blankSpots.size();
        }
        puzzles.add(puzzle0);


        //puzzle 1 choose equation 1
        Puzzle puzzle1 = new Puzzle();
        puzzle1.puzzleId = 1;
        puzzle1.timeLimit = 20;
        puzzle1.equations.add(equationList.get(1));
        for (Equation e : puzzle1.equations) {
            puzzle1.totalBlankSpots += e.blankSpots.size();
        }
        puzzles.add(puzzle1);

        //puzzle 2 choose equation 2,3
        Puzzle puzzle2 = new Puzzle();
        puzzle2.puzzleId = 2;
        puzzle2.timeLimit = 20;
        // First puzzle with two equations. Equations 2 and 3 are both horizontal, start at cells
        // 31 and 1, and have one blank each, so the loop adds 1 + 1.
        puzzle2.equations.add(equationList.get(2));
        puzzle2.equations.add(equationList.get(3));
        for (Equation e : puzzle2.equations) {
            puzzle2.totalBlankSpots += e.blankSpots.size();
        }
        puzzles.add(puzzle2);

        //puzzle 3 choose equation 6, 2 blank spots
        Puzzle puzzle3 = new Puzzle();
        puzzle3.puzzleId = 3;
        puzzle3.timeLimit = 20;
        // Equation 6 was built with two blanks, horizontal from cell 22, so its blanks are two
        // different cells among 22 to 26.
        puzzle3.equations.add(equationList.get(6));
        for (Equation e : puzzle3.equations) {
            puzzle3.totalBlankSpots += e.blankSpots.size();
        }
        puzzles.add(puzzle3);

        //puzzle 4 choose equation 7, 2 blank spots
        Puzzle puzzle4 = new Puzzle();
        puzzle4.puzzleId = 4;
        puzzle4.timeLimit = 20;
        puzzle4.equations.add(equationList.get(7));
        for (Equation e : puzzle4.equations) {
            puzzle4.totalBlankSpots += e.blankSpots.size();
        }
        puzzles.add(puzzle4);

        //puzzle 5 choose equation 5,8
        Puzzle puzzle5 = new Puzzle();
        puzzle5.puzzleId = 5;
        puzzle5.timeLimit = 20;
        // Pairs a single-digit equation with one blank (5) with a 10 to 19 equation that has two
        // blanks (8), so the loop adds 1 + 2.
        puzzle5.equations.add(equationList.get(5));
        puzzle5.equations.add(equationList.get(8));
        for (Equation e : puzzle5.equations) {
            puzzle5.totalBlankSpots += e.blankSpots.size();
        }
        puzzles.add(puzzle5);

        //puzzle 6 choose equation 4,9
        Puzzle puzzle6 = new Puzzle();
        puzzle6.puzzleId = 6;
        puzzle6.timeLimit = 20;
        puzzle6.equations.add(equationList.get(4));
        puzzle6.equations.add(equationList.get(9));
        for (Equation e : puzzle6.equations) {
            puzzle6.totalBlankSpots += e.blankSpots.size();
        }
        puzzles.add(puzzle6);

        //puzzle 7 choose equation 5,10
        Puzzle puzzle7 = new Puzzle();
        puzzle7.puzzleId = 7;
        puzzle7.timeLimit = 20;
        // Equation 5 is also used by puzzle 5. Both puzzles hold the same Equation object, so
        // within one build they show identical operands, operator and blank cells.
        puzzle7.equations.add(equationList.get(5));
        puzzle7.equations.add(equationList.get(10));
        for (Equation e : puzzle7.equations) {
            puzzle7.totalBlankSpots += e.blankSpots.size();
        }
        puzzles.add(puzzle7);

        //puzzle 8 choose equation 8,10
        Puzzle puzzle8 = new Puzzle();
        puzzle8.puzzleId = 8;
        puzzle8.timeLimit = 20;
        puzzle8.equations.add(equationList.get(8));
        puzzle8.equations.add(equationList.get(10));
        for (Equation e : puzzle8.equations) {
            puzzle8.totalBlankSpots += e.blankSpots.size();
        }
        puzzles.add(puzzle8);

        //puzzle 9 choose equation 7,10
        Puzzle puzzle9 = new Puzzle();
        puzzle9.puzzleId = 9;
        puzzle9.timeLimit = 20;
        puzzle9.equations.add(equationList.get(7));
        puzzle9.equations.add(equationList.get(10));
        for (Equation e : puzzle9.equations) {
            puzzle9.totalBlankSpots += e.blankSpots.size();
        }
        puzzles.add(puzzle9);

        //puzzle 10 choose equation 8,9
        Puzzle puzzle10 = new Puzzle();
        puzzle10.puzzleId = 10;
        puzzle10.timeLimit = 20;
        puzzle10.equations.add(equationList.get(8));
        puzzle10.equations.add(equationList.get(9));
        for (Equation e : puzzle10.equations) {
            puzzle10.totalBlankSpots += e.blankSpots.size();
        }
        puzzles.add(puzzle10);


        //puzzle 11 choose equation 11,12
        Puzzle puzzle11 = new Puzzle();
        puzzle11.puzzleId = 11;
        puzzle11.timeLimit = 20;
        puzzle11.equations.add(equationList.get(11));
        puzzle11.equations.add(equationList.get(12));
        for (Equation e : puzzle11.equations) {
            puzzle11.totalBlankSpots += e.blankSpots.size();
        }
        puzzles.add(puzzle11);


        //puzzle 12 choose equation 11,13
        Puzzle puzzle12 = new Puzzle();
        puzzle12.puzzleId = 12;
        puzzle12.timeLimit = 20;
        puzzle12.equations.add(equationList.get(11));
        puzzle12.equations.add(equationList.get(13));
        for (Equation e : puzzle12.equations) {
            puzzle12.totalBlankSpots += e.blankSpots.size();
        }
        puzzles.add(puzzle12);


        //puzzle 13 choose equation 9,12
        Puzzle puzzle13 = new Puzzle();
        puzzle13.puzzleId = 13;
        puzzle13.timeLimit = 20;
        puzzle13.equations.add(equationList.get(9));
        puzzle13.equations.add(equationList.get(12));
        for (Equation e : puzzle13.equations) {
            puzzle13.totalBlankSpots += e.blankSpots.size();
        }
        puzzles.add(puzzle13);

        //puzzle 14 choose equation 4,14
        Puzzle puzzle14 = new Puzzle();
        puzzle14.puzzleId = 14;
        puzzle14.timeLimit = 20;
        puzzle14.equations.add(equationList.get(4));
        // Equation 14 is reused by many later puzzles. Any change to its start cell or orientation
        // moves it in all of them at once.
        puzzle14.equations.add(equationList.get(14));
        for (Equation e : puzzle14.equations) {
            puzzle14.totalBlankSpots += e.blankSpots.size();
        }
        puzzles.add(puzzle14);

        //puzzle 15 choose equation 6,15
        Puzzle puzzle15 = new Puzzle();
        puzzle15.puzzleId = 15;
        puzzle15.timeLimit = 20;
        puzzle15.equations.add(equationList.get(6));
        puzzle15.equations.add(equationList.get(15));
        for (Equation e : puzzle15.equations) {
            puzzle15.totalBlankSpots += e.blankSpots.size();
        }
        puzzles.add(puzzle15);

        //puzzle 16 choose equation 3,14
        Puzzle puzzle16 = new Puzzle();
        puzzle16.puzzleId = 16;
        puzzle16.timeLimit = 20;
        puzzle16.equations.add(equationList.get(3));
        puzzle16.equations.add(equationList.get(14));
        for (Equation e : puzzle16.equations) {
            puzzle16.totalBlankSpots += e.blankSpots.size();
        }
        puzzles.add(puzzle16);

        //puzzle 17 choose equation 4,15
        Puzzle puzzle17 = new Puzzle();
        puzzle17.puzzleId = 17;
        puzzle17.timeLimit = 20;
        puzzle17.equations.add(equationList.get(4));
        puzzle17.equations.add(equationList.get(15));
        for (Equation e : puzzle17.equations) {
            puzzle17.totalBlankSpots += e.blankSpots.size();
        }
        puzzles.add(puzzle17);

        //puzzle 18 choose equation 10, 14
        Puzzle puzzle18 = new Puzzle();
        puzzle18.puzzleId = 18;
        puzzle18.timeLimit = 20;
        puzzle18.equations.add(equationList.get(10));
        puzzle18.equations.add(equationList.get(14));
        for (Equation e : puzzle18.equations) {
            puzzle18.totalBlankSpots += e.blankSpots.size();
        }
        puzzles.add(puzzle18);

        //puzzle 19 choose equation 12,15
        Puzzle puzzle19 = new Puzzle();
        puzzle19.puzzleId = 19;
        puzzle19.timeLimit = 20;
        puzzle19.equations.add(equationList.get(12));
        puzzle19.equations.add(equationList.get(15));
        for (Equation e : puzzle19.equations) {
            puzzle19.totalBlankSpots += e.blankSpots.size();
        }
        puzzles.add(puzzle19);

        //puzzle 20 choose equation 8,14
        Puzzle puzzle20 = new Puzzle();
        puzzle20.puzzleId = 20;
        puzzle20.timeLimit = 20;
        puzzle20.equations.add(equationList.get(8));
        puzzle20.equations.add(equationList.get(14));
        for (Equation e : puzzle20.equations) {
            puzzle20.totalBlankSpots += e.blankSpots.size();
        }
        puzzles.add(puzzle20);


        //puzzle 21 choose equation 10,15
        Puzzle puzzle21 = new Puzzle();
        puzzle21.puzzleId = 21;
        puzzle21.timeLimit = 20;
        puzzle21.equations.add(equationList.get(10));
        puzzle21.equations.add(equationList.get(15));
        for (Equation e : puzzle21.equations) {
            puzzle21.totalBlankSpots += e.blankSpots.size();
        }
        puzzles.add(puzzle21);

        //puzzle 22 choose equation 14,17
        Puzzle puzzle22 = new Puzzle();
        puzzle22.puzzleId = 22;
        puzzle22.timeLimit = 20;
        puzzle22.equations.add(equationList.get(14));
        puzzle22.equations.add(equationList.get(17));
        for (Equation e : puzzle22.equations) {
            puzzle22.totalBlankSpots += e.blankSpots.size();
        }
        puzzles.add(puzzle22);

        //puzzle 23 choose equation 15,16
        Puzzle puzzle23 = new Puzzle();
        puzzle23.puzzleId = 23;
        puzzle23.timeLimit = 20;
        puzzle23.equations.add(equationList.get(15));
        puzzle23.equations.add(equationList.get(16));
        for (Equation e : puzzle23.equations) {
            puzzle23.totalBlankSpots += e.blankSpots.size();
        }
        puzzles.add(puzzle23);

        //puzzle 24 choose equation 14,16
        Puzzle puzzle24 = new Puzzle();
        puzzle24.puzzleId = 24;
        puzzle24.timeLimit = 20;
        puzzle24.equations.add(equationList.get(14));
        puzzle24.equations.add(equationList.get(16));
        for (Equation e : puzzle24.equations) {
            puzzle24.totalBlankSpots += e.blankSpots.size();
        }
        puzzles.add(puzzle24);


        //puzzle 25 choose 3 equation 3,15,16
        Puzzle puzzle25 = new Puzzle();
        puzzle25.puzzleId = 25;
        // Puzzle 25 holds three equations. The loop sums 1 + 2 + 2 blanks from equations 3, 15 and
        // 16.
        puzzle25.timeLimit = 25;
        puzzle25.equations.add(equationList.get(3));
        puzzle25.equations.add(equationList.get(15));
        puzzle25.equations.add(equationList.get(16));
        for (Equation e : puzzle25.equations) {
            puzzle25.totalBlankSpots += e.blankSpots.size();
        }
        puzzles.add(puzzle25);

        //puzzle 26 choose 3 equation 4,14,17
        Puzzle puzzle26 = new Puzzle();
        puzzle26.puzzleId = 26;
        // Puzzle 26 sums 1 + 2 + 2 blanks from equations 4, 14 and 17, of which 4, 14 and 17 are
        // all vertical.
        puzzle26.timeLimit = 25;
        puzzle26.equations.add(equationList.get(4));
        puzzle26.equations.add(equationList.get(14));
        puzzle26.equations.add(equationList.get(17));
        for (Equation e : puzzle26.equations) {
            puzzle26.totalBlankSpots += e.blankSpots.size();
        }
        puzzles.add(puzzle26);

        //puzzle 27 choose 3 equation 7,16,18
        Puzzle puzzle27 = new Puzzle();
        puzzle27.puzzleId = 27;
        puzzle27.timeLimit = 25;
        puzzle27.equations.add(equationList.get(7));
        puzzle27.equations.add(equationList.get(16));
        puzzle27.equations.add(equationList.get(18));
        for (Equation e : puzzle27.equations) {
            puzzle27.totalBlankSpots += e.blankSpots.size();
        }
        puzzles.add(puzzle27);

        //puzzle 28 choose 3 equation 5,14,19
        Puzzle puzzle28 = new Puzzle();
        puzzle28.puzzleId = 28;
        puzzle28.timeLimit = 25;
        puzzle28.equations.add(equationList.get(5));
        puzzle28.equations.add(equationList.get(14));
        puzzle28.equations.add(equationList.get(19));
        for (Equation e : puzzle28.equations) {
            puzzle28.totalBlankSpots += e.blankSpots.size();
        }
        puzzles.add(puzzle28);

        //puzzle 29 choose 3 equation 12,18,20
        Puzzle puzzle29 = new Puzzle();
        puzzle29.puzzleId = 29;
        puzzle29.timeLimit = 25;
        puzzle29.equations.add(equationList.get(12));
        puzzle29.equations.add(equationList.get(18));
        puzzle29.equations.add(equationList.get(20));
        for (Equation e : puzzle29.equations) {
            puzzle29.totalBlankSpots += e.blankSpots.size();
        }
        puzzles.add(puzzle29);

        //puzzle 30 choose 3 equation 13,14,17
        Puzzle puzzle30 = new Puzzle();
        puzzle30.puzzleId = 30;
        puzzle30.timeLimit = 25;
        puzzle30.equations.add(equationList.get(13));
        puzzle30.equations.add(equationList.get(14));
        puzzle30.equations.add(equationList.get(17));
        for (Equation e : puzzle30.equations) {
            puzzle30.totalBlankSpots += e.blankSpots.size();
        }
        puzzles.add(puzzle30);

        //puzzle 31 choose 3 equation 10,16,18
        Puzzle puzzle31 = new Puzzle();
        puzzle31.puzzleId = 31;
        // From here to the last puzzle the limit is 30. These puzzles still hold three equations,
        // like puzzles 25 to 30.
        puzzle31.timeLimit = 30;
        puzzle31.equations.add(equationList.get(10));
        puzzle31.equations.add(equationList.get(16));
        puzzle31.equations.add(equationList.get(18));
        for (Equation e : puzzle31.equations) {
            puzzle31.totalBlankSpots += e.blankSpots.size();
        }
        puzzles.add(puzzle31);

        //puzzle 32 choose 3 equation 12,14,19
        Puzzle puzzle32 = new Puzzle();
        puzzle32.puzzleId = 32;
        puzzle32.timeLimit = 30;
        puzzle32.equations.add(equationList.get(12));
        puzzle32.equations.add(equationList.get(14));
        puzzle32.equations.add(equationList.get(19));
        for (Equation e : puzzle32.equations) {
            puzzle32.totalBlankSpots += e.blankSpots.size();
        }
        puzzles.add(puzzle32);

        //puzzle 33 choose 3 equation 12,15,19
        Puzzle puzzle33 = new Puzzle();
        puzzle33.puzzleId = 33;
        puzzle33.timeLimit = 30;
        puzzle33.equations.add(equationList.get(12));
        puzzle33.equations.add(equationList.get(15));
        puzzle33.equations.add(equationList.get(19));
        for (Equation e : puzzle33.equations) {
            puzzle33.totalBlankSpots += e.blankSpots.size();
        }
        puzzles.add(puzzle33);


        //puzzle 34 choose 3 equation 13,14,20
        Puzzle puzzle34 = new Puzzle();
        puzzle34.puzzleId = 34;
        puzzle34.timeLimit = 30;
        puzzle34.equations.add(equationList.get(13));
        puzzle34.equations.add(equationList.get(14));
        puzzle34.equations.add(equationList.get(20));
        for (Equation e : puzzle34.equations) {
            puzzle34.totalBlankSpots += e.blankSpots.size();
        }
        puzzles.add(puzzle34);

        //puzzle 35 choose 3 equation 15,16,20
        Puzzle puzzle35 = new Puzzle();
        puzzle35.puzzleId = 35;
        puzzle35.timeLimit = 30;
        puzzle35.equations.add(equationList.get(15));
        puzzle35.equations.add(equationList.get(16));
        puzzle35.equations.add(equationList.get(20));
        for (Equation e : puzzle35.equations) {
            puzzle35.totalBlankSpots += e.blankSpots.size();
        }
        puzzles.add(puzzle35);

        //puzzle 36 choose 3 equation 14,17,19
        Puzzle puzzle36 = new Puzzle();
        puzzle36.puzzleId = 36;
        puzzle36.timeLimit = 30;
        puzzle36.equations.add(equationList.get(14));
        puzzle36.equations.add(equationList.get(17));
        puzzle36.equations.add(equationList.get(19));
        for (Equation e : puzzle36.equations) {
            puzzle36.totalBlankSpots += e.blankSpots.size();
        }
        puzzles.add(puzzle36);

    }

    /**
     * Creates 21 equations in a fixed pattern. Operands come from 1 to 9 for equations 0 to 7, 10
     * to 19 for 8 to 13, and 20 to 29 for 14 to 20. Operators are + or - for equations 0 and 1,
     * and +, - or x for the rest. Equations 0 to 5 have one blank cell and 6 to 20 have two. Start
     * cell and orientation are fixed per equation, so only the values and the hidden cells change
     * between calls.
     */
    public static void setEquations()
    {
        // A new list on every call, so Puzzle objects from an earlier build keep pointing at the
        // old Equation objects.
        equationList=new ArrayList<>();

        Equation equation0=new Equation();
        equation0.equationId=0;
        // Cell index of the first operand. With orientation 1 the five cells run rightward, here
        // covering cells 20 to 24.
        equation0.startIndex=20;
        // Drawn before the second operand, because the second operand's upper bound is this value.
        equation0.firstOperand=randomNumber(1,9);
        equation0.operator=randomOperator(1,2);
        // Bounding the second operand by the first keeps subtraction at zero or above: a first
        // operand of 7 gives a second of 1 to 7 and a difference of 0 to 6. The lower bound of 1
        // also keeps the second operand from being 0.
        equation0.secondOperand=randomNumber(1,equation0.firstOperand);
        // Set only after both operands and the operator, since getResult reads all three.
        equation0.result=getResult(equation0.firstOperand,equation0.secondOperand,equation0.operator);
        equation0.orientation=1;
        // Needs startIndex and orientation assigned first. The last argument is how many of the
        // five cells are hidden.
        equation0.blankSpots=getBlankSpots(equation0.startIndex,equation0.orientation,1);
        // Must follow getBlankSpots and getResult, because getOptions reads blankSpots,
        // startIndex, orientation and every value field.
        equation0.options=getOptions(equation0);
        equationList.add(equation0);

        Equation equation1=new Equation();
        equation1.equationId=1;
        equation1.startIndex=5;
        equation1.firstOperand=randomNumber(1,9);
        equation1.operator=randomOperator(1,2);
        equation1.secondOperand=randomNumber(1,equation1.firstOperand);
        equation1.result=getResult(equation1.firstOperand,equation1.secondOperand,equation1.operator);
        // Orientation 2 lays the equation downward in steps of 9, so from start 5 its cells are 5,
        // 14, 23, 32 and 41.
        equation1.orientation=2;
        equation1.blankSpots=getBlankSpots(equation1.startIndex,equation1.orientation,1);
        equation1.options=getOptions(equation1);
        equationList.add(equation1);

        Equation equation2=new Equation();
        equation2.equationId=2;
        equation2.startIndex=31;
        equation2.firstOperand=randomNumber(1,9);
        // A range of 1 to 3 adds x to the choices, so with operands up to 9 a product can reach
        // 81.
        equation2.operator=randomOperator(1,3);
        equation2.secondOperand=randomNumber(1,equation2.firstOperand);
        equation2.result=getResult(equation2.firstOperand,equation2.secondOperand,equation2.operator);
        equation2.orientation=1;
        equation2.blankSpots=getBlankSpots(equation2.startIndex,equation2.orientation,1);
        equation2.options=getOptions(equation2);
        equationList.add(equation2);


        Equation equation3=new Equation();
        equation3.equationId=3;
        equation3.startIndex=1;
        equation3.firstOperand=randomNumber(1,9);
        equation3.operator=randomOperator(1,3);
        equation3.secondOperand=randomNumber(1,equation3.firstOperand);
        equation3.result=getResult(equation3.firstOperand,equation3.secondOperand,equation3.operator);
        equation3.orientation=1;
        equation3.blankSpots=getBlankSpots(equation3.startIndex,equation3.orientation,1);
        equation3.options=getOptions(equation3);
        equationList.add(equation3);

        Equation equation4=new Equation();
        equation4.equationId=4;
        // Vertical from cell 1, so its cells are 1, 10, 19, 28 and 37.
        equation4.startIndex=1;
        equation4.firstOperand=randomNumber(1,9);
        equation4.operator=randomOperator(1,3);
        equation4.secondOperand=randomNumber(1,equation4.firstOperand);
        equation4.result=getResult(equation4.firstOperand,equation4.secondOperand,equation4.operator);
        equation4.orientation=2;
        equation4.blankSpots=getBlankSpots(equation4.startIndex,equation4.orientation,1);
        equation4.options=getOptions(equation4);
        equationList.add(equation4);

        Equation equation5=new Equation();
        equation5.equationId=5;
        equation5.startIndex=11;
        equation5.firstOperand=randomNumber(1,9);
        equation5.operator=randomOperator(1,3);
        equation5.secondOperand=randomNumber(1,equation5.firstOperand);
        equation5.result=getResult(equation5.firstOperand,equation5.secondOperand,equation5.operator);
        equation5.orientation=1;
        equation5.blankSpots=getBlankSpots(equation5.startIndex,equation5.orientation,1);
        equation5.options=getOptions(equation5);
        equationList.add(equation5);

        Equation equation6=new Equation();
        equation6.equationId=6;
        equation6.startIndex=22;
        equation6.firstOperand=randomNumber(1,9);
        equation6.operator=randomOperator(1,3);
        equation6.secondOperand=randomNumber(1,equation6.firstOperand);
        equation6.result=getResult(equation6.firstOperand,equation6.secondOperand,equation6.operator);
        equation6.orientation=1;
        // Two of the five cells are hidden here. randomList draws them without repetition, so the
        // two grid positions always differ.
        equation6.blankSpots=getBlankSpots(equation6.startIndex,equation6.orientation,2);
        equation6.options=getOptions(equation6);
        equationList.add(equation6);

        Equation equation7=new Equation();
        equation7.equationId=7;
        equation7.startIndex=7;
        equation7.firstOperand=randomNumber(1,9);
        equation7.operator=randomOperator(1,3);
        equation7.secondOperand=randomNumber(1,equation7.firstOperand);
        equation7.result=getResult(equation7.firstOperand,equation7.secondOperand,equation7.operator);
        equation7.orientation=2;
        equation7.blankSpots=getBlankSpots(equation7.startIndex,equation7.orientation,2);
        equation7.options=getOptions(equation7);
        equationList.add(equation7);

        Equation equation8=new Equation();
        equation8.equationId=8;
        equation8.startIndex=20;
        // Operands from 10 to 19: randomNumber(10,19) calls nextInt(10), which gives 0 to 9, and
        // then adds 10.
        equation8.firstOperand=randomNumber(10,19);
        equation8.operator=randomOperator(1,3);
        equation8.secondOperand=randomNumber(1,equation8.firstOperand);
        equation8.result=getResult(equation8.firstOperand,equation8.secondOperand,equation8.operator);
        equation8.orientation=1;
        equation8.blankSpots=getBlankSpots(equation8.startIndex,equation8.orientation,2);
        equation8.options=getOptions(equation8);
        equationList.add(equation8);

        Equation equation9=new Equation();
        equation9.equationId=9;
        // Horizontal from cell 39, covering cells 39 to 43.
        equation9.startIndex=39;
        equation9.firstOperand=randomNumber(10,19);
        equation9.operator=randomOperator(1,3);
        equation9.secondOperand=randomNumber(1,equation9.firstOperand);
        equation9.result=getResult(equation9.firstOperand,equation9.secondOperand,equation9.operator);
        equation9.orientation=1;
        equation9.blankSpots=getBlankSpots(equation9.startIndex,equation9.orientation,2);
        equation9.options=getOptions(equation9);
        equationList.add(equation9);

        Equation equation10=new Equation();
        equation10.equationId=10;
        equation10.startIndex=8;
        equation10.firstOperand=randomNumber(10,19);
        equation10.operator=randomOperator(1,3);
        equation10.secondOperand=randomNumber(1,equation10.firstOperand);
        equation10.result=getResult(equation10.firstOperand,equation10.secondOperand,equation10.operator);
        equation10.orientation=2;
        equation10.blankSpots=getBlankSpots(equation10.startIndex,equation10.orientation,2);
        equation10.options=getOptions(equation10);
        equationList.add(equation10);

        Equation equation11=new Equation();
        equation11.equationId=11;
        equation11.startIndex=7;
        equation11.firstOperand=randomNumber(10,19);
        equation11.operator=randomOperator(1,3);
        equation11.secondOperand=randomNumber(1,equation11.firstOperand);
        equation11.result=getResult(equation11.firstOperand,equation11.secondOperand,equation11.operator);
        equation11.orientation=2;
        equation11.blankSpots=getBlankSpots(equation11.startIndex,equation11.orientation,2);
        equation11.options=getOptions(equation11);
        equationList.add(equation11);

        Equation equation12=new Equation();
        equation12.equationId=12;
        equation12.startIndex=19;
        equation12.firstOperand=randomNumber(10,19);
        equation12.operator=randomOperator(1,3);
        equation12.secondOperand=randomNumber(1,equation12.firstOperand);
        equation12.result=getResult(equation12.firstOperand,equation12.secondOperand,equation12.operator);
        equation12.orientation=1;
        equation12.blankSpots=getBlankSpots(equation12.startIndex,equation12.orientation,2);
        equation12.options=getOptions(equation12);
        equationList.add(equation12);

        Equation equation13=new Equation();
        equation13.equationId=13;
        equation13.startIndex=1;
        equation13.firstOperand=randomNumber(10,19);
        equation13.operator=randomOperator(1,3);
        equation13.secondOperand=randomNumber(1,equation13.firstOperand);
        equation13.result=getResult(equation13.firstOperand,equation13.secondOperand,equation13.operator);
        equation13.orientation=2;
        equation13.blankSpots=getBlankSpots(equation13.startIndex,equation13.orientation,2);
        equation13.options=getOptions(equation13);
        equationList.add(equation13);

        Equation equation14=new Equation();
        equation14.equationId=14;
        equation14.startIndex=7;
        // Operands of 20 to 29 let a product reach 29 x 29 = 841, so result options can be
        // three-digit text.
        equation14.firstOperand=randomNumber(20,29);
        equation14.operator=randomOperator(1,3);
        equation14.secondOperand=randomNumber(1,equation14.firstOperand);
        equation14.result=getResult(equation14.firstOperand,equation14.secondOperand,equation14.operator);
        equation14.orientation=2;
        equation14.blankSpots=getBlankSpots(equation14.startIndex,equation14.orientation,2);
        equation14.options=getOptions(equation14);
        equationList.add(equation14);

        Equation equation15=new Equation();
        equation15.equationId=15;
        equation15.startIndex=39;
        equation15.firstOperand=randomNumber(20,29);
        equation15.operator=randomOperator(1,3);
        equation15.secondOperand=randomNumber(1,equation15.firstOperand);
        equation15.result=getResult(equation15.firstOperand,equation15.secondOperand,equation15.operator);
        equation15.orientation=1;
        equation15.blankSpots=getBlankSpots(equation15.startIndex,equation15.orientation,2);
        equation15.options=getOptions(equation15);
        equationList.add(equation15);

        Equation equation16=new Equation();
        equation16.equationId=16;
        equation16.startIndex=19;
        equation16.firstOperand=randomNumber(20,29);
        equation16.operator=randomOperator(1,3);
        equation16.secondOperand=randomNumber(1,equation16.firstOperand);
        equation16.result=getResult(equation16.firstOperand,equation16.secondOperand,equation16.operator);
        equation16.orientation=1;
        equation16.blankSpots=getBlankSpots(equation16.startIndex,equation16.orientation,2);
        equation16.options=getOptions(equation16);
        equationList.add(equation16);

        Equation equation17=new Equation();
        equation17.equationId=17;
        equation17.startIndex=4;
        equation17.firstOperand=randomNumber(20,29);
        equation17.operator=randomOperator(1,3);
        equation17.secondOperand=randomNumber(1,equation17.firstOperand);
        equation17.result=getResult(equation17.firstOperand,equation17.secondOperand,equation17.operator);
        equation17.orientation=2;
        equation17.blankSpots=getBlankSpots(equation17.startIndex,equation17.orientation,2);
        equation17.options=getOptions(equation17);
        equationList.add(equation17);

        Equation equation18=new Equation();
        equation18.equationId=18;
        // Horizontal from cell 36, covering cells 36 to 40.
        equation18.startIndex=36;
        equation18.firstOperand=randomNumber(20,29);
        equation18.operator=randomOperator(1,3);
        equation18.secondOperand=randomNumber(1,equation18.firstOperand);
        equation18.result=getResult(equation18.firstOperand,equation18.secondOperand,equation18.operator);
        equation18.orientation=1;
        equation18.blankSpots=getBlankSpots(equation18.startIndex,equation18.orientation,2);
        equation18.options=getOptions(equation18);
        equationList.add(equation18);

        Equation equation19=new Equation();
        equation19.equationId=19;
        equation19.startIndex=8;
        equation19.firstOperand=randomNumber(20,29);
        equation19.operator=randomOperator(1,3);
        equation19.secondOperand=randomNumber(1,equation19.firstOperand);
        equation19.result=getResult(equation19.firstOperand,equation19.secondOperand,equation19.operator);
        equation19.orientation=2;
        equation19.blankSpots=getBlankSpots(equation19.startIndex,equation19.orientation,2);
        equation19.options=getOptions(equation19);
        equationList.add(equation19);

        Equation equation20=new Equation();
        equation20.equationId=20;
        // Horizontal from cell 2, covering cells 2 to 6.
        equation20.startIndex=2;
        equation20.firstOperand=randomNumber(20,29);
        equation20.operator=randomOperator(1,3);
        equation20.secondOperand=randomNumber(1,equation20.firstOperand);
        equation20.result=getResult(equation20.firstOperand,equation20.secondOperand,equation20.operator);
        equation20.orientation=1;
        equation20.blankSpots=getBlankSpots(equation20.startIndex,equation20.orientation,2);
        equation20.options=getOptions(equation20);
        equationList.add(equation20);

    }

    //returns a random number in range provided
    private static int randomNumber(int range1,int range2)
    {
        // Both bounds are inclusive, because the number of possible values is range2 - range1 + 1.
        // For example, randomNumber(1,9) calls nextInt(9), which gives 0 to 8, and adding 1 yields
        // 1 to 9. With equal bounds, as in randomNumber(1,1), nextInt(1) returns 0 and the result
        // is 1. range2 must not be below range1, otherwise nextInt gets a bound of zero or less
        // and throws IllegalArgumentException. A new Random is created on each call.
        return new Random().nextInt((range2-range1)+1)+range1;
    }

    //returns a random operator in range provided
    private static String randomOperator(int range1,int range2)
    {
        // Uses the same inclusive draw as randomNumber, and the drawn number selects the symbol. A
        // range of 1 to 2 yields + or -, and 1 to 3 adds x.
        int randomNumber=new Random().nextInt((range2-range1)+1)+range1;
        // Fallback used when the draw falls outside 1 to 4, since no case below matches it.
        String operator="+";
        switch(randomNumber)
        {
            case 1:
                operator="+";
                break;
            case 2:
                operator="-";
                break;
            case 3:
                operator="x";
                break;
            case 4:
                // The division sign, the same string that getResult matches for division.
                operator="\u00f7";
                break;
        }
        return operator;
    }

    /**
     * Handles exactly the four symbols that randomOperator can return; any other string leaves the
     * result at 0. Division is integer division that truncates toward zero, so 7 and 2 give 3. A
     * secondOperand of 0 makes division throw ArithmeticException.
     */
    public static int getResult(int firstOperand, int secondOperand, String operator)
    {
        int result=0;
        switch (operator)
        {
            case "+":
                result=firstOperand+secondOperand;
                break;
            case "-":
                // No lower bound is enforced here. setEquations keeps differences at zero or above
                // by drawing secondOperand no larger than firstOperand.
                result=firstOperand-secondOperand;
                break;
            case "x":
                // With setEquations' ranges the largest product is 29 x 29 = 841, far below int
                // overflow.
                result=firstOperand*secondOperand;
                break;
            case "\u00f7":
                result=firstOperand/secondOperand;
                break;
        }
        return result;
    }

    //returns grid positions of randomly chosen cells of the equation; vertical equations step by 9
    private static List<Integer> getBlankSpots(int startIndex,int orientation,int requiredCount)
    {
        // Returns requiredCount grid indexes. Each chosen offset from 0 to 4 stands for the first
        // operand, operator, second operand, "=" or result, and is multiplied by the step and
        // added to startIndex. Offset 3 from start 20 horizontally gives 23, and offset 2 from
        // start 5 vertically gives 5 + 2 x 9 = 23.
        List<Integer> blankList=new ArrayList<>();
        int step=1;
        // Any orientation other than 1 is treated as vertical, not just 2.
        if(orientation!=1)
        {
            step=9;
        }
        // Offsets come back distinct and in shuffled order, so the blank positions are not sorted.
        List<Integer> randomList=randomList(requiredCount);
        for(int a:randomList)
        {
            // The largest vertical offset adds 4 x 9 = 36, so a vertical equation starting at cell
            // 8 reaches cell 44.
            blankList.add(a*step+startIndex);
        }
        return blankList;
    }

    //returns the first requiredCount values of a shuffled list of 0..4
    private static List<Integer> randomList(int requiredCount)
    {
        //generate random list
        List<Integer> random=new ArrayList<>(5);
        // Offsets 0 to 4 cover the five cells of one equation.
        for(int i=0;i<=4;i++)
        {
            random.add(i);
        }
        // Shuffling and then taking a prefix picks distinct offsets with no repeats, which a loop
        // of separate random draws would not guarantee.
        Collections.shuffle(random);
        // subList returns a view backed by the shuffled list, not a separate list. requiredCount
        // must be between 0 and 5, or subList throws IndexOutOfBoundsException; a count of 0
        // yields an empty list and so no blanks.
        return random.subList(0,requiredCount);
    }

    //returns list of strings (as options)
    private static List<String> getOptions(Equation equationDetails)
    {
        // Produces one answer string per blank, in the same order as blankSpots, so options.get(i)
        // is the text expected at blankSpots.get(i).
        List<String> options=new ArrayList<>();
        String option="--";
        for(int b:equationDetails.blankSpots)
        {
            int position=b;
            // Reverses getBlankSpots. Horizontal cells are startIndex plus the offset, so
            // subtracting recovers the offset directly: 23 - 20 = 3.
            if(equationDetails.orientation==1)
            {
                position=b- equationDetails.startIndex;
            }
            else
            {
                // Vertical cells are 9 apart, so the difference is divided by 9: (23 - 5) / 9 = 2.
                // This test checks orientation == 1 while getBlankSpots checks != 1, so both
                // methods send every other value to the vertical branch and stay consistent.
                position=(b- equationDetails.startIndex)/9;
            }
            // Offsets map to first operand, operator, second operand, equals sign and result in
            // that order, matching the cell layout built by getBlankSpots.
            switch(position)
            {
                case 0:
                    //firstOperand
                    option= String.valueOf(equationDetails.firstOperand);
                    break;
                case 1:
                    //operator
                    option=equationDetails.operator;
                    break;
                case 2:
                    //secondOperand
                    option= String.valueOf(equationDetails.secondOperand);
                    break;
                case 3:
                    // The equals cell can itself be hidden, so "=" is a valid answer option.
                    option="=";
                    break;
                case 4:
                    //result
                    option=String.valueOf(equationDetails.result);
                    break;
            }

            // Numbers are stored as decimal text via String.valueOf, so a result of 12 is added as
            // "12" and compares as a string.
            options.add(option);
        }
        return options;
    }
}
