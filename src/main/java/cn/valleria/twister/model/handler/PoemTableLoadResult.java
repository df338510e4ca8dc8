/*
 * Holds the sections, with titles and first-row positions as parallel, index-aligned lists.
 */
package cn.valleria.twister.model.handler;

import cn.valleria.twister.model.entity.Poem;

import java.util.List;

public class PoemTableLoadResult {
    public String[] loadedSectionTitles;
    public List<Integer> loadedSectionFirstRowPositions;
    public List<Poem> loadedPoems;
}
