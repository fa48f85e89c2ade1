/*
 * Column-name strings in the form a MediaStore query takes as its sort order, grouped by which
 * audio list they sort: all songs, albums, artists, an album's songs, an artist's songs and an
 * artist's albums. Each value is a single MediaStore column name, which sorts ascending, or one
 * with " DESC" appended for descending. The track-list entry instead chains two columns with a
 * comma.
 */
package com.evnelia.maker.cutter;

import android.provider.MediaStore;

public final class SortOrder {

    /**
     * Song sort order entries.
     */
    public interface SongSortOrder {
        /**
         * TITLE_KEY is MediaStore's key column made for sorting titles, so A-Z sorts on it rather
         * than on the raw title; Z-A is the same key reversed.
         */
        String SONG_A_Z = MediaStore.Audio.Media.TITLE_KEY;

        String SONG_Z_A = MediaStore.Audio.Media.TITLE_KEY + " DESC";

        String SONG_ARTIST = MediaStore.Audio.Media.ARTIST;

        String SONG_ALBUM = MediaStore.Audio.Media.ALBUM;

        /**
         * DESC puts the largest value first, so the newest year, the longest duration and the most
         * recently added song come first.
         */
        String SONG_YEAR = MediaStore.Audio.Media.YEAR + " DESC";

        String SONG_DURATION = MediaStore.Audio.Media.DURATION + " DESC";

        String SONG_DATE = MediaStore.Audio.Media.DATE_ADDED + " DESC";

        /**
         * DATA is the file path column, so this orders songs by their full path, folder first, not
         * by bare file name.
         */
        String SONG_FILENAME = MediaStore.Audio.Media.DATA;
    }

    /**
     * Album sort order entries.
     */
    public interface AlbumSortOrder {
        /**
         * Albums sort on ALBUM_KEY for the same reason songs sort on TITLE_KEY.
         */
        String ALBUM_A_Z = MediaStore.Audio.Albums.ALBUM_KEY;

        String ALBUM_Z_A = MediaStore.Audio.Albums.ALBUM_KEY + " DESC";

        String ALBUM_YEAR = MediaStore.Audio.Albums.FIRST_YEAR + " DESC";

        String ALBUM_NUMBER_OF_SONGS = MediaStore.Audio.Albums.NUMBER_OF_SONGS
                + " DESC";

        /**
         * Albums are ordered here by an artist column name taken from the Artists column set.
         */
        String ALBUM_ARTIST = MediaStore.Audio.Artists.ARTIST;
    }

    /**
     * Artist sort order entries.
     */
    public interface ArtistSortOrder {
        String ARTIST_A_Z = MediaStore.Audio.Artists.ARTIST_KEY;

        String ARTIST_Z_A = MediaStore.Audio.Artists.ARTIST_KEY + " DESC";

        String ARTIST_NUMBER_OF_ALBUMS = MediaStore.Audio.Artists.NUMBER_OF_ALBUMS
                + " DESC";

        /**
         * The entry called number of songs sorts on the NUMBER_OF_TRACKS column.
         */
        String ARTIST_NUMBER_OF_SONGS = MediaStore.Audio.Artists.NUMBER_OF_TRACKS
                + " DESC";
    }

    /**
     * Album song sort order entries.
     */
    public interface AlbumSongSortOrder {
        /**
         * Orders by track number first, and uses the title key only to break ties between equal
         * track numbers, for example songs with no track set.
         */
        String SONG_TRACK_LIST = MediaStore.Audio.Media.TRACK + ", "
                + MediaStore.Audio.Media.TITLE_KEY;

        String SONG_A_Z = MediaStore.Audio.Media.TITLE_KEY;

        String SONG_Z_A = MediaStore.Audio.Media.TITLE_KEY + " DESC";

        String SONG_DURATION = MediaStore.Audio.Media.DURATION + " DESC";

        String SONG_YEAR = MediaStore.Audio.Media.YEAR + " DESC";

        String SONG_FILENAME = MediaStore.Audio.Media.DATA;
    }

    /**
     * Artist song sort order entries.
     */
    public interface ArtistSongSortOrder {

        String SONG_A_Z = MediaStore.Audio.Media.TITLE_KEY;

        String SONG_Z_A = MediaStore.Audio.Media.TITLE_KEY + " DESC";

        String SONG_ALBUM = MediaStore.Audio.Media.ALBUM;

        String SONG_YEAR = MediaStore.Audio.Media.YEAR + " DESC";

        String SONG_DURATION = MediaStore.Audio.Media.DURATION + " DESC";

        String SONG_DATE = MediaStore.Audio.Media.DATE_ADDED + " DESC";

        String SONG_FILENAME = MediaStore.Audio.Media.DATA;
    }

    /**
     * Artist album sort order entries.
     */
    public interface ArtistAlbumSortOrder {
        String ALBUM_A_Z = MediaStore.Audio.Albums.ALBUM_KEY;

        String ALBUM_Z_A = MediaStore.Audio.Albums.ALBUM_KEY + " DESC";

        String ALBUM_YEAR = MediaStore.Audio.Albums.FIRST_YEAR + " DESC";

        String ALBUM_NUMBER_OF_SONGS = MediaStore.Audio.Albums.NUMBER_OF_SONGS
                + " DESC";
    }

}
