package app.home;

import in.telravo.app.data.model.HomeSection;

import java.util.Comparator;
import java.util.List;
import java.util.Map;
import kotlin.comparisons.ComparisonsKt;

/**
 * classId 0 orders HomeSection values by type rank; any other classId orders map entries by the
 * size of their list value.
 */
public final class SectionComparator implements Comparator {
    public final int classId;

    public SectionComparator(int classId) {
        this.classId = classId;
    }

    @Override
    public final int compare(Object left, Object right) {
        switch (this.classId) {
            case 0:
                // Section order: continue, movies, series, daily_pick, genre, then any other type.
                int first = 0;
                HomeSection homeSection = (HomeSection) left;
                // Switching on a null type throws NullPointerException.
                switch (homeSection.getType()) {
                    case "continue":
                        first = 0;
                        break;
                    case "daily_pick":
                        first = 3;
                        break;
                    case "genre":
                        first = 4;
                        break;
                    case "movies":
                        first = 1;
                        break;
                    case "series":
                        first = 2;
                        break;
                    default:
                        // Every unlisted type gets rank 5, so all such sections compare equal and
                        // come after genre.
                        first = 5;
                        break;
                }
                int second = 0;
                HomeSection homeSection2 = (HomeSection) right;
                switch (homeSection2.getType()) {
                    case "continue":
                        second = 0;
                        break;
                    case "daily_pick":
                        second = 3;
                        break;
                    case "genre":
                        second = 4;
                        break;
                    case "movies":
                        second = 1;
                        break;
                    case "series":
                        second = 2;
                        break;
                    default:
                        second = 5;
                        break;
                }
                // Both rank tables must stay identical, or the comparison stops being consistent
                // between left and right.
                return ComparisonsKt.compareValues(Integer.valueOf(first), Integer.valueOf(second));
            default:
                // Larger groups come first.
                return ComparisonsKt.compareValues(Integer.valueOf(((List) ((Map.Entry) right).getValue()).size()), Integer.valueOf(((List) ((Map.Entry) left).getValue()).size()));
        }
    }
}
