/*
 * Comparator whose kind, fixed at construction, picks one of two orderings. The cast in each
 * branch must match the element type being sorted, or ClassCastException is thrown.
 */
package app.home;

import in.telravo.app.data.model.HomeSection;

import java.util.Comparator;
import java.util.List;
import java.util.Map;
import kotlin.comparisons.ComparisonsKt;

/**
 * kind 0 orders HomeSection values by type rank; any other kind orders map entries by the
 * size of their list value.
 */
public final class SectionComparator implements Comparator {
    public final int kind;

    public SectionComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object left, Object right) {
        switch (this.kind) {
            case 0:
                // Section order: continue, movies, series, daily_pick, genre, then any other type.
                int leftRank = 0;
                // A null type throws NullPointerException at the string switch. Equal ranks
                // compare as 0, so sections of the same type, or of unknown types, keep their
                // input order under a stable sort.
                HomeSection leftSection = (HomeSection) left;
                switch (leftSection.getType()) {
                    case "continue":
                        leftRank = 0;
                        break;
                    case "daily_pick":
                        leftRank = 3;
                        break;
                    case "genre":
                        leftRank = 4;
                        break;
                    case "movies":
                        leftRank = 1;
                        break;
                    case "series":
                        leftRank = 2;
                        break;
                    default:
                        leftRank = 5;
                        break;
                }
                int rightRank = 0;
                HomeSection rightSection = (HomeSection) right;
                switch (rightSection.getType()) {
                    case "continue":
                        rightRank = 0;
                        break;
                    case "daily_pick":
                        rightRank = 3;
                        break;
                    case "genre":
                        rightRank = 4;
                        break;
                    case "movies":
                        rightRank = 1;
                        break;
                    case "series":
                        rightRank = 2;
                        break;
                    default:
                        rightRank = 5;
                        break;
                }
                // Example: genre (rank 4) against movies (rank 1) gives a positive result, so
                // movies sorts first.
                return ComparisonsKt.compareValues(Integer.valueOf(leftRank), Integer.valueOf(rightRank));
            // The arguments are passed right first. With a left list of 3 entries and a right list
            // of 5, compareValues(5, 3) is positive and the 5-entry group goes first; equal sizes
            // give 0.
            default:
                // Larger groups sort before smaller ones.
                return ComparisonsKt.compareValues(Integer.valueOf(((List) ((Map.Entry) right).getValue()).size()), Integer.valueOf(((List) ((Map.Entry) left).getValue()).size()));
        }
    }
}
