/*
 * Holds one puzzle's equations, blank-spot count and time limit, either empty with a default limit
 * of 10 or copied from an entry in the shared PuzzleDetails collection.
 */
package com.telletor.equimath;

import java.util.ArrayList;
import java.util.List;

public class Puzzle {
    int puzzleId;
    List<Equation> equations;

    int totalBlankSpots;

    int timeLimit;

    public Puzzle() {
       equations = new ArrayList<>();
       timeLimit = 10;
    }

    public Puzzle(int puzzleIndex) {
        equations = new ArrayList<>();
        timeLimit = 10;

        // setPuzzles runs first so PuzzleDetails.puzzles is filled before the lookup.
        PuzzleDetails.setPuzzles();
        Puzzle puzzleData = PuzzleDetails.puzzles.get(puzzleIndex);

        puzzleId            = puzzleData.puzzleId;
        // The reference is assigned, so this puzzle shares its equation list with the stored
        // entry.
        equations           = puzzleData.equations;
        totalBlankSpots     = puzzleData.totalBlankSpots;
        timeLimit           = puzzleData.timeLimit;
    }
}
