/*
 * Models the product-detail reply as a tree. Detail wraps one ResultBean for the item, which holds
 * biblio fields and a list of CopyListBean copies. Each copy has a ShelfAvailableBean for its
 * shelf state and a list of PlaylistBean playlists; each playlist holds BookFileBean entries, and
 * each of those holds BookFileAudioBean tracks. Every class here has getters and no setters, so
 * values arrive only through whatever reads the reply into these fields. The flags is_on_myshelf,
 * is_available and my_queue are ints, while remain and review_point stay strings.
 */
package and.zealtech.ntcb.json;

import java.util.List;

/**
 * Reply of api/product/detail: one item with its copies (shelf state, queue, audio playlists) and biblio fields.
 * A copy's due_date is set when the member has it on loan ("" otherwise).
 */
public class Detail {

    /**
     * The single item of the reply. It is an object, not a list, unlike the result of the list
     * replies elsewhere in this package.
     */
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        private String parent_aid;
        private String type;
        private String product_main_aid;
        private String title;
        private String author;
        private String description;
        private String cover_image;
        private String publisher_name;
        private String publish_date;
        /**
         * Category names as plain strings. No default is set, so this is null when the reply omits
         * the key.
         */
        private List<String> category_list;
        private String review_point;
        /**
         * This is a primitive int, so a field that is never assigned reads as 0 rather than null;
         * the other int fields below behave the same way.
         */
        private int is_on_myshelf;
        /**
         * One entry per copy of the item. DetailCopyBookListItem keeps this same list as a single
         * row.
         */
        private List<CopyListBean> copy_list;
        /**
         * Extra bibliographic lines. DetailTitleItem returns this list unchanged through
         * getBiblioFieldResultBeen.
         */
        private List<BiblioFieldResultBean> biblio_field_result;

        public String getParent_aid() {
            return parent_aid;
        }

        public String getType() {
            return type;
        }

        public String getProduct_main_aid() {
            return product_main_aid;
        }

        public String getTitle() {
            return title;
        }

        public String getAuthor() {
            return author;
        }

        public String getDescription() {
            return description;
        }

        public String getCover_image() {
            return cover_image;
        }

        public String getPublisher_name() {
            return publisher_name;
        }

        public String getPublish_date() {
            return publish_date;
        }

        public List<String> getCategory_list() {
            return category_list;
        }

        public String getReview_point() {
            return review_point;
        }

        public int getIs_on_myshelf() {
            return is_on_myshelf;
        }

        public List<CopyListBean> getCopy_list() {
            return copy_list;
        }

        public List<BiblioFieldResultBean> getBiblio_field_result() {
            return biblio_field_result;
        }

        /**
         * One copy of the item. Shelf state and audio playlists belong to each copy, not to the
         * item as a whole.
         */
        public static class CopyListBean {

            private String copy_aid;
            private String parent_aid;
            private String copy_title;
            private String copy_barcode;
            private String copy_shelf_location_name;
            /**
             * Kept as text, so callers compare strings here rather than reading a boolean.
             */
            private String copy_is_ebook;
            private String copy_ebook_concurrence;
            /**
             * This copy-level queue value is a separate field from ShelfAvailableBean's my_queue,
             * and nothing here keeps the two in step.
             */
            private int my_queue;
            /**
             * Compared as text; no date parsing happens in this class.
             */
            private String due_date;
            /**
             * Null when the reply carries no shelf_available object, so callers must guard before
             * reading its ints.
             */
            private ShelfAvailableBean shelf_available;
            /**
             * The audio tree of this copy, read in order: playlist, then its book_file entries,
             * then each entry's audio tracks.
             */
            private List<PlaylistBean> playlist;

            public String getCopy_aid() {
                return copy_aid;
            }

            public String getParent_aid() {
                return parent_aid;
            }

            public String getCopy_title() {
                return copy_title;
            }

            public String getCopy_barcode() {
                return copy_barcode;
            }

            public String getCopy_shelf_location_name() {
                return copy_shelf_location_name;
            }

            public String getCopy_is_ebook() {
                return copy_is_ebook;
            }

            public String getCopy_ebook_concurrence() {
                return copy_ebook_concurrence;
            }

            public int getMy_queue() {
                return my_queue;
            }

            public String getDue_date() {
                return due_date;
            }

            public ShelfAvailableBean getShelf_available() {
                return shelf_available;
            }

            public List<PlaylistBean> getPlaylist() {
                return playlist;
            }

            /**
             * Shelf state of one copy. is_available and is_on_myshelf are int flags, remain is
             * text and description is a readable line.
             */
            public static class ShelfAvailableBean {

                private int is_on_myshelf;
                /**
                 * Text, not a number, so parse it before doing any arithmetic, e.g.
                 * Integer.parseInt("2") before comparing it with 0.
                 */
                private String remain;
                private int is_available;
                private String description;
                private int my_queue;

                public int getIs_on_myshelf() {
                    return is_on_myshelf;
                }

                public String getRemain() {
                    return remain;
                }

                public int getIs_available() {
                    return is_available;
                }

                public String getDescription() {
                    return description;
                }

                public int getMy_queue() {
                    return my_queue;
                }
            }

            /**
             * One named playlist of a copy. Its tracks sit one level deeper, inside each
             * BookFileBean.
             */
            public static class PlaylistBean {

                private String aid;
                private String name;
                private List<BookFileBean> book_file;

                public String getAid() {
                    return aid;
                }

                public String getName() {
                    return name;
                }

                public List<BookFileBean> getBook_file() {
                    return book_file;
                }

                /**
                 * A wrapper around a list of tracks only. It carries no id or name of its own.
                 */
                public static class BookFileBean {

                    private List<BookFileAudioBean> book_file_audio;

                    public List<BookFileAudioBean> getBook_file_audio() {
                        return book_file_audio;
                    }

                    /**
                     * One audio track. All of its values are strings, and time is text too, so any
                     * length arithmetic must parse it first.
                     */
                    public static class BookFileAudioBean {

                        private String aid;
                        private String name;
                        private String time;
                        private String type;
                        private String file_type;
                        private String upload_path;
                        private String book_file_aid;
                        private String playlist_aid;

                        public String getAid() {
                            return aid;
                        }

                        public String getName() {
                            return name;
                        }

                        public String getTime() {
                            return time;
                        }

                        public String getType() {
                            return type;
                        }

                        public String getFile_type() {
                            return file_type;
                        }

                        public String getUpload_path() {
                            return upload_path;
                        }

                        public String getBook_file_aid() {
                            return book_file_aid;
                        }

                        public String getPlaylist_aid() {
                            return playlist_aid;
                        }
                    }
                }
            }
        }

        /**
         * One extra biblio line. tag and product_main_field_cid identify the field, and field_data
         * holds its value.
         */
        public static class BiblioFieldResultBean {

            private String tag;
            private String product_main_field_cid;
            private String field_data;

            public String getTag() {
                return tag;
            }

            public String getProduct_main_field_cid() {
                return product_main_field_cid;
            }

            public String getField_data() {
                return field_data;
            }
        }
    }
}
