/*
 * Groups Poem rows into alphabetical sections by the first letter of titlePinyin, running one
 * query per letter A to Z and building a PoemTableLoadResult whose section titles and first-row
 * positions index into one flat poem list. The result is built on the first getPoemTableLoadResult
 * call and kept for later calls.
 */
package cn.valleria.twister.model.handler;

import cn.valleria.twister.model.entity.Poem;

import java.util.ArrayList;
import java.util.List;

public class IdiomTableLoader {

    public static final String[] LETTERS;

    static {
        LETTERS = new String[26];
        for (int i = 0; i < LETTERS.length; i++) {
            // The array holds the uppercase letters A through Z.
            LETTERS[i] = String.valueOf((char) ('A' + i));
        }
    }

    private PoemTableLoadResult poemTableLoadResult;

    /**
     * The first call runs all 26 queries, and later calls return the same object without querying
     * again.
     */
    public PoemTableLoadResult getPoemTableLoadResult() {
        if (poemTableLoadResult == null) {
            poemTableLoadResult = loadIdiomsForEachLetter(10000);
        }
        return poemTableLoadResult;
    }

    /**
     * The limit caps rows per letter, not in total, so at most 26 times limit poems are loaded.
     */
    private PoemTableLoadResult loadIdiomsForEachLetter(int limit) {
        PoemTableLoadResult result = new PoemTableLoadResult();
        List<String> titles = new ArrayList<>(LETTERS.length);
        result.loadedPoems = new ArrayList<>(30);
        result.loadedSectionFirstRowPositions = new ArrayList<>(LETTERS.length);

        for (int i = 0; i < LETTERS.length; i++) {
            String letter = LETTERS[i];
            String likeQuery = letter + "%";
            String limitStr = limit + "";
            List<Poem> idioms = Poem.findWithQuery(Poem.class, "select poemId, title, author from Poem where titlePinyin like ? limit ?",
                    likeQuery, limitStr);
            // Letters with no matching titles get no section, which keeps titles and first-row
            // positions the same length.
            if (idioms.size() != 0) {
                // The position is the list size before adding this letter's rows; for example, 3
                // rows for A and 2 for B give positions [0, 3].
                result.loadedSectionFirstRowPositions.add(result.loadedPoems.size());
                result.loadedPoems.addAll(idioms);
                titles.add(letter);
            }
        }
        result.loadedSectionTitles = titles.toArray(new String[titles.size()]);

        return result;
    }
}
