package cn.valleria.twister.model.entity;

import com.orm.SugarRecord;
import com.orm.dsl.Column;

import java.io.Serializable;
import java.util.List;

/**
 * One idiom, a row of table Poem in the bundled poem.db. It travels in intents and in the history
 * file, so it is Serializable; two poems are equal when their poemId is.
 */
public class Poem extends SugarRecord implements Serializable {
    private static final long serialVersionUID = 1L;

    @Column(name = "poemId")
    private int poemId;
    @Column(name = "title")
    private String title;
    @Column(name = "titlePinyin")
    private String titlePinyin;
    @Column(name = "author")
    private String author;
    @Column(name = "content")
    private String content;
    @Column(name = "provenance")
    private String provenance;
    @Column(name = "example")
    private String example;
    @Column(name = "isFavorite")
    private boolean isFavorite;
    @Column(name = "favoriteDate")
    private long favoriteDate;

    /**
     * The list queries select only poemId, title and author, but Sugar reads no row whose result
     * lacks the ID column, so ID is selected too.
     */
    public static <T> List<T> findWithQuery(Class<T> type, String query, String... arguments) {
        return SugarRecord.findWithQuery(type, query.replaceFirst("(?i)^select ", "select ID, "), arguments);
    }

    public int getPoemId() {
        return poemId;
    }

    public String getTitle() {
        return title;
    }

    public String getAuthor() {
        return author;
    }

    public String getContent() {
        return content;
    }

    public String getProvenance() {
        return provenance;
    }

    public String getExample() {
        return example;
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    /**
     * Sets the flag, stamps the time when favouring, and writes both to the row with this poemId.
     * Only those columns are written, since list rows carry no more than poemId, title and author.
     */
    public void setFavoriteAndPersistence(boolean favorite) {
        this.isFavorite = favorite;
        if (favorite) {
            this.favoriteDate = System.currentTimeMillis();
        }
        executeQuery("update Poem set isFavorite=?, favoriteDate=? where poemId=?",
                favorite ? "1" : "0", "" + favoriteDate, "" + poemId);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Poem && ((Poem) o).poemId == poemId;
    }

    @Override
    public int hashCode() {
        return poemId;
    }
}
