/*
 * Parses one JSON activity entry of a feed into a serializable value object and groups parsed
 * entries for display. The constructor does all the parsing: it reads the id, owner, date and
 * title, then picks a kind from the "verb" string and reads only that kind's fields from the
 * nested "object" content, so most other fields stay null, false or 0. groupRuns then walks parsed
 * entries in order and folds each run of neighbours into one row, writing hasSub and subList on
 * the row's head entry. ItemType maps each kind to an integer code and back.
 */
package lib.api.model;

import android.annotation.SuppressLint;
import android.util.SparseArray;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.EnumSet;
import java.util.List;

import lib.util.DataUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Data object representing feed data
 */
public class FeedItem implements Serializable {

    private static final long serialVersionUID = -2149039457463868153L;

    /**
     * Keys for the entry JSON; the kind comes from "verb", the owner object from "user" and the
     * personal rating from "rating".
     */
    public static final String JSON_KEY_ID = "id";
    public static final String JSON_KEY_PUBLISHED = "published";
    public static final String JSON_KEY_TITLE = "title";
    public static final String JSON_KEY_OWNER = "user";
    public static final String JSON_KEY_SUMMARY = "summary";
    public static final String JSON_KEY_SUBTITLE = "subtitle";
    public static final String JSON_KEY_ICON = "icon";
    public static final String JSON_KEY_PLACE = "place";
    public static final String JSON_KEY_TYPE = "verb";
    public static final String JSON_KEY_PRICE = "price";
    public static final String JSON_KEY_PERSONAL_RATING = "rating";
    public static final String JSON_KEY_AVERAGERATING = "averageRating";
    public static final String JSON_KEY_NUMBEROFLIKES = "numberOfLikes";
    public static final String JSON_KEY_CAN_REVIEW_BE_LIKED = "canBeLiked";
    public static final String JSON_KEY_REFERENCE = "reference";

    /**
     * The number after the first "=" of the entry id, unless a promoted POSTED entry replaces it
     * with a review id.
     */
    private int id;
    private Date published;
    private String title;
    /**
     * Boxed so that null means the key was absent; these are only filled for REVIEW and promoted
     * POSTED entries.
     */
    private Double averageRating;
    private Double personalRating;
    private Integer numberOfLikes;
    private Boolean canReviewBeLiked;
    private Author owner;
    private String summary;
    private String subtitle;
    private String icon;
    private Place place;
    private String reference;
    /**
     * Starts empty and never becomes null; the constructor appends URLs in the order they appear
     * in the JSON.
     */
    private List<String> attachmentsUrl = new ArrayList<String>();
    private ItemType type;
    private String reviewPrice;
    private String link;
    /**
     * Set only for POSTED entries whose owner username is not "exampleaccount".
     */
    private boolean isPromoted = false;
    /**
     * Comes from the review place's title for REVIEW and from the entry title for promoted POSTED
     * entries.
     */
    private String placetitle;
    private String checkinText;
    /**
     * Stays 0 unless a promoted review names a place or an EVENT or AWARDED id parses.
     */
    private int reviewedPlaceId;
    /**
     * Written by groupRuns; false until then, and true only on a row head that collected more
     * entries.
     */
    private boolean hasSub = false;

    /**
     * Null until groupRuns makes this entry a row head; then it holds the head itself first,
     * followed by the rest of its run.
     */
    private List<FeedItem> subList;

    /**
     * Filled only for AWARDED entries whose content holds a "badge" object.
     */
    private Badge badge;

    /**
     * Owner of an entry, read from actor.content.user; each field is null when its key is absent.
     */
    public static class Author implements Serializable {
        private String username;
        private String fullName;
        private Photo photo;

        public Author(JSONObject json) throws JSONException {
            this.username = json.has("username") ? json.getString("username") : null;
            this.fullName = json.has("fullName") ? json.getString("fullName") : null;
            this.photo = json.has("photo") ? new Photo(json.getJSONObject("photo")) : null;
        }

        public String getUsername() {
            return username;
        }

        public String getFullName() {
            return fullName;
        }

        public Photo getPhoto() {
            return photo;
        }

        /**
         * Owner's picture; url is null when the photo object has no "url".
         */
        public static class Photo implements Serializable {
            private String url;

            public Photo(JSONObject json) throws JSONException {
                this.url = json.has("url") ? json.getString("url") : null;
            }

            public String getUrl() {
                return url;
            }
        }
    }

    /**
     * Parses a feed activity entry; entries whose content cannot be read get type NOTHING.
     */
    @SuppressLint("UseValueOf")
    public FeedItem(JSONObject json) throws org.apache.http.impl.cookie.DateParseException, JSONException {
        // Entry ids look like "key=value&..."; e.g. "a=42&b=7" splits on "&" to "a=42", then on
        // "=" to "42", giving 42. Without "&" after the first char, "x=5" gives 5. An id lacking
        // "=" or holding a non-number throws out of the constructor, as these lines are outside
        // the try.
        String id = json.getString(JSON_KEY_ID);
        if (id.indexOf("&") > 0) {
            String idString = id.split("&")[0];
            String no = idString.split("=")[1];
            this.id = Integer.parseInt(no);
        } else {
            this.id = Integer.parseInt(id.split("=")[1]);
        }

        // Actor, content, user, published and title are required: a missing key throws
        // JSONException from here, before the catch below can set NOTHING.
        JSONObject actor = json.getJSONObject("actor");
        this.owner = new Author(actor.getJSONObject("content").getJSONObject(JSON_KEY_OWNER));
        this.published = DataUtils.parseDate(json.getString(JSON_KEY_PUBLISHED));
        this.summary = json.has("summary") ? json.getString("summary") : null;
        this.title = json.getString(JSON_KEY_TITLE);

        // The icon is always the owner's photo URL, or null when the owner has no photo.
        if (owner.getPhoto() != null) {
            this.icon = owner.getPhoto().getUrl();
        } else {
            this.icon = null;
        }
        // A JSONException inside kind-specific parsing makes the entry NOTHING but keeps every
        // field already assigned, both above and inside the branch.
        try {
            // The verb is matched by substring, tested in the order reviewed, visited, posted,
            // inaugurated, awarded; the first match wins, so a verb holding both "reviewed" and
            // "posted" gives REVIEW.
            if (json.getString(JSON_KEY_TYPE).indexOf("reviewed") >= 0) {
                this.type = ItemType.valueOf("REVIEW");

                // "object" may be a single object or an array; this branch reads only the
                // single-object form, so an array leaves the review fields unset.
                if (json.has("object")) {
                    Object obj = json.get("object");
                    JSONObject objJ = null;
                    if (obj instanceof JSONObject) {
                        objJ = (JSONObject) json.get("object");
                    } else {
                        JSONArray obj1 = (JSONArray) json.get("object");
                    }
                    if (objJ != null && objJ.has("content")) {
                        JSONObject content = objJ.getJSONObject("content");
                        JSONObject reviewG = null;
                        if (content.has("review")) {
                            reviewG = json.getJSONObject("object").getJSONObject(
                                    "content").getJSONObject("review");
                        }
                        if (reviewG != null) {
                            this.reviewPrice = reviewG.has(JSON_KEY_PRICE) ? reviewG.getString(JSON_KEY_PRICE) : null;
                            //place
                            JSONObject placeJ = null;
                            if (reviewG.has("place")) {
                                placeJ = reviewG.getJSONObject("place");
                            }
                            if (placeJ != null) {
                                this.place = new Place(placeJ);
                            }
                            // The average rating is read from the review's place; if the place
                            // lacks "averageRating", getDouble throws and the entry becomes
                            // NOTHING.
                            this.averageRating = reviewG.has("place") ? new Double(reviewG.getJSONObject("place").getDouble(JSON_KEY_AVERAGERATING)) : null;
                            this.numberOfLikes = reviewG.has("numberOfLikes") ? new Integer(reviewG.getInt("numberOfLikes")) : null;
                            this.canReviewBeLiked = reviewG.has(JSON_KEY_CAN_REVIEW_BE_LIKED) ? Boolean.valueOf(reviewG.getBoolean(JSON_KEY_CAN_REVIEW_BE_LIKED)) : null;
                            this.personalRating = reviewG.has(JSON_KEY_PERSONAL_RATING) ? new Double(reviewG.getDouble(JSON_KEY_PERSONAL_RATING)) : null;
                            // The place and its title are needed here: if either is absent, this
                            // throws, and the catch sets NOTHING after price, place, likes and
                            // ratings are already stored.
                            this.placetitle = reviewG.getJSONObject("place").getString(JSON_KEY_TITLE);
                            // images.attachment is either one object or an array of objects; each
                            // one's "url" is appended.
                            if (reviewG.has("images")) {
                                Object attach = reviewG.getJSONObject("images").get("attachment");
                                if (attach instanceof JSONObject) {
                                    attachmentsUrl.add(((JSONObject) attach).getString("url"));
                                } else {
                                    JSONArray jaUs = (JSONArray) attach;
                                    if (jaUs != null) {
                                        for (int j = 0; j < jaUs.length(); j++) {
                                            attachmentsUrl.add(jaUs.getJSONObject(j).getString("url"));
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } else if (json.getString(JSON_KEY_TYPE).indexOf("visited") >= 0) {
                // Check-in entries read text, place and image from object.content.checkin, again
                // only when "object" is a single object.
                this.type = ItemType.valueOf("VISITED");
                if (json.has("object")) {
                    Object obj = json.get("object");
                    JSONObject objJ = null;
                    if (obj instanceof JSONObject) {
                        objJ = (JSONObject) json.get("object");
                    } else {
                        JSONArray obj1 = (JSONArray) json.get("object");
                    }
                    if (objJ != null && objJ.has("content")) {
                        JSONObject content = objJ.getJSONObject("content");
                        JSONObject checkinG = null;
                        if (content.has("checkin")) {
                            checkinG = json.getJSONObject("object").getJSONObject("content").getJSONObject("checkin");
                        }
                        if (checkinG != null) {
                            JSONObject placeJ = null;
                            if (checkinG.has("place")) {
                                placeJ = checkinG.getJSONObject("place");
                            }
                            if (checkinG.has("text")) {
                                this.checkinText = checkinG.getString("text");
                            }
                            if (placeJ != null) {
                                this.place = new Place(placeJ);
                            }
                            // The check-in image is read as one object, so a check-in adds at most
                            // one URL.
                            if (checkinG.has("image")) {
                                JSONObject atts = checkinG.getJSONObject("image");

                                if (atts instanceof JSONObject) {
                                    attachmentsUrl.add(atts.getString("url"));
                                } else {
                                    JSONArray jaUs = (JSONArray) (Object) atts;
                                    if (jaUs != null) {
                                        for (int j = 0; j < jaUs.length(); j++) {
                                            attachmentsUrl.add(jaUs.getJSONObject(j).getString("url"));
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } else if (json.getString(JSON_KEY_TYPE).indexOf("posted") >= 0) {
                this.type = ItemType.valueOf("POSTED");
                // A null username also differs from "exampleaccount", so it counts as promoted.
                if (!"exampleaccount".equals(this.getOwner().getUsername())) {
                    this.isPromoted = true;
                }

                // Promoted posts take the entry title as placetitle and scan an "object" array.
                // Every element adds its image URLs. Every element with a review overwrites id,
                // reviewedPlaceId, likes and ratings, so the last review in the array wins.
                if (this.isPromoted) {
                    if (json.has(JSON_KEY_TITLE)) {
                        this.placetitle = json.getString(JSON_KEY_TITLE);
                    }
                    //place
                    if (json.has("object")) {
                        Object obj = json.get("object");
                        // The single-object form contributes nothing to a promoted post.
                        if (obj instanceof JSONObject) {
                            JSONObject objJ = (JSONObject) json.get("object");
                        } else {
                            JSONArray obj1 = (JSONArray) json.get("object");
                            for (int i = 0; i < obj1.length(); i++) {
                                JSONObject object = obj1.getJSONObject(i);
                                if (object != null && object.has("content") && object.getJSONObject("content").has("images")) {
                                    if (object != null && object.has("content")) {
                                        JSONObject content = null;
                                        if (object.getJSONObject("content").has("images")) {
                                            content = object.getJSONObject("content");
                                        }
                                        if (content != null && content.has("images")) {
                                            Object attach = content.getJSONObject("images").get("attachment");
                                            if (attach instanceof JSONObject) {
                                                attachmentsUrl.add(((JSONObject) attach).getString("url"));
                                            } else {
                                                JSONArray jaUs = (JSONArray) attach;
                                                if (jaUs != null) {
                                                    for (int j = 0; j < jaUs.length(); j++) {
                                                        attachmentsUrl.add(jaUs.getJSONObject(j).getString("url"));
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                                if (object != null && object.has("content") && object.getJSONObject("content").has("review")) {
                                    if (object != null && object.has("content")) {
                                        JSONObject reviewG = null;
                                        if (object.getJSONObject("content").has("review")) {
                                            reviewG = object.getJSONObject("content").getJSONObject("review");
                                        }
                                        if (reviewG != null) {
                                            // The entry id is replaced by the review's own id; a
                                            // review without "id" throws and the entry becomes
                                            // NOTHING.
                                            this.id = reviewG.getInt("id");
                                            if (reviewG.has("place")) {
                                                this.reviewedPlaceId = reviewG.getJSONObject("place").getInt("id");
                                            }
                                            this.numberOfLikes = reviewG.has("numberOfLikes") ? new Integer(reviewG.getInt("numberOfLikes")) : null;
                                            this.canReviewBeLiked = reviewG.has(JSON_KEY_CAN_REVIEW_BE_LIKED) ? Boolean.valueOf(reviewG.getBoolean(JSON_KEY_CAN_REVIEW_BE_LIKED)) : null;
                                            this.personalRating = reviewG.has(JSON_KEY_PERSONAL_RATING) ? new Double(reviewG.getDouble(JSON_KEY_PERSONAL_RATING)) : null;
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else {
                    //reference
                    if (json.has("link") && json.getJSONObject("link").has("@href")) {
                        // Stored only when "link" is an object holding "@href"; a link that is not
                        // an object throws and the entry becomes NOTHING.
                        this.link = json.getJSONObject("link").getString("@href");
                    }
                    //place
                    if (json.has("object")) {
                        Object obj = json.get("object");
                        JSONObject objJ = null;
                        if (obj instanceof JSONObject) {
                            objJ = (JSONObject) json.get("object");
                        } else {
                            JSONArray obj1 = (JSONArray) json.get("object");
                            // Only the first array element is read; an empty array throws and the
                            // entry becomes NOTHING.
                            objJ = obj1.getJSONObject(0);
                        }
                        if (objJ != null && objJ.has("content")) {
                            JSONObject placeJ = null;
                            // The place sits beside "content" on the object, while images sit
                            // inside content.
                            if (objJ.has("place")) {
                                placeJ = objJ.getJSONObject("place");
                            }
                            if (placeJ != null) {
                                this.place = new Place(placeJ);
                            }
                            if (objJ.getJSONObject("content").has("images")) {
                                Object attach = objJ.getJSONObject("content").getJSONObject("images").get("attachment");
                                if (attach instanceof JSONObject) {
                                    attachmentsUrl.add(((JSONObject) attach).getString("url"));
                                } else {
                                    JSONArray jaUs = (JSONArray) attach;
                                    if (jaUs != null) {
                                        for (int j = 0; j < jaUs.length(); j++) {
                                            attachmentsUrl.add(jaUs.getJSONObject(j).getString("url"));
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } else if (json.getString(JSON_KEY_TYPE).indexOf("inaugurated") >= 0) {
                // EVENT entries reuse the entry id's first "=" value as reviewedPlaceId, e.g.
                // "p=12&q=3" gives 12; a parse failure is swallowed, leaving 0.
                this.type = ItemType.valueOf("EVENT");
                if (json.has(JSON_KEY_TITLE)) {
                    if (json.has("id")) {
                        String place_id = json.getString("id");
                        try {
                            String place_id1 = place_id.split("&")[0];
                            this.reviewedPlaceId = Integer.parseInt(place_id1.split("=")[1]);
                        } catch (Exception e) {
                        }
                    }
                }
            } else if (json.getString(JSON_KEY_TYPE).indexOf("awarded") >= 0) {
                // AWARDED entries take reviewedPlaceId the same way as EVENT, then read an
                // optional badge.
                this.type = ItemType.valueOf("AWARDED");
                if (json.has(JSON_KEY_TITLE)) {
                    if (json.has("id")) {
                        String place_id = json.getString("id");
                        try {
                            String place_id1 = place_id.split("&")[0];
                            this.reviewedPlaceId = Integer.parseInt(place_id1.split("=")[1]);
                        } catch (Exception e) {
                        }
                    }
                }
                // As with plain posts, an array contributes only its first element, and an empty
                // one throws.
                if (json.has("object")) {
                    Object obj = json.get("object");
                    JSONObject objJ = null;
                    if (obj instanceof JSONObject) {
                        objJ = (JSONObject) json.get("object");
                    } else {
                        JSONArray obj1 = (JSONArray) json.get("object");
                        objJ = obj1.getJSONObject(0);
                    }
                    if (objJ != null && objJ.has("content")) {
                        JSONObject content = objJ.getJSONObject("content");
                        JSONObject badge = null;
                        if (content.has("badge")) {
                            badge = content.getJSONObject("badge");
                        }
                        if (badge != null) {
                            this.badge = new Badge(badge);
                        }
                    }
                }
            } else {
                // Any verb matching none of the substrings above gives NOTHING, with no further
                // fields read.
                this.type = ItemType.valueOf("NOTHING");
            }
        } catch (JSONException jsonex) {
            this.type = ItemType.valueOf("NOTHING");
        }
    }

    /**
     * @return the id
     */
    public int getId() {
        return id;
    }

    /**
     * @return the published
     */
    public Date getPublished() {
        return published;
    }

    /**
     * @return the title
     */
    public String getTitle() {
        return title;
    }

    /**
     * @return the owner
     */
    public Author getOwner() {
        return owner;
    }

    /**
     * @return the summary
     */
    public String getSummary() {
        return summary;
    }

    /**
     * @return the subtitle
     */
    public String getSubtitle() {
        return subtitle;
    }

    /**
     * @return the icon URL
     */
    public String getIcon() {
        return icon;
    }

    /**
     * @return The place object
     */
    public Place getPlace() {
        return place;
    }

    /**
     * @param place The place object
     */
    public void setPlace(Place place) {
        this.place = place;
    }

    /**
     * @return the reference
     */
    public String getReference() {
        return reference;
    }

    /**
     * @return the attachment Url list
     */
    public List<String> getAttachmentsUrl() {
        // Returns the field itself, so a caller's changes to the list show up in this item.
        return attachmentsUrl;
    }

    public ItemType getType() {
        return type;
    }

    /**
     * The review's "price" string, set only for REVIEW entries that carry one.
     */
    public String getAveragePrice() {
        return reviewPrice;
    }

    /**
     * The place's "averageRating", set only for REVIEW entries.
     */
    public Double getAverageRating() {
        return averageRating;
    }

    public Integer getNumberOfLikes() {
        return numberOfLikes;
    }

    /**
     * Null when the review had no "canBeLiked" key or the entry is not a review.
     */
    public Boolean isCanReviewBeLiked() {
        return canReviewBeLiked;
    }

    public boolean isPromoted() {
        return isPromoted;
    }

    public String getLink() {
        return link;
    }

    public String getPlacetitle() {
        return placetitle;
    }

    public Double getPersonalRating() {
        return personalRating;
    }

    public String getCheckinText() {
        return checkinText;
    }

    public Badge getBadge() {
        return badge;
    }


    public int getReviewedPlaceId() {
        // 0 when no branch set a place id.
        return reviewedPlaceId;
    }

    /**
     * Meaningful only after groupRuns; false on non-heads and on single-entry rows.
     */
    public boolean getHasSub() {
        return hasSub;
    }

    public void setHasSub(boolean hasSub) {
        this.hasSub = hasSub;
    }

    /**
     * Null before groupRuns; on a head it includes the head itself at index 0.
     */
    public List<FeedItem> getSubList() {
        return subList;
    }

    public void setSubList(List<FeedItem> subList) {
        this.subList = subList;
    }

    /**
     * Adds the feed's rows to rows: a run of entries by one owner and of one kind becomes one row
     * whose sub list holds them all, head included.
     */
    public static void groupRuns(List<FeedItem> entries, List<FeedItem> rows) {
        // Only neighbours merge: for entries A(alice,REVIEW), B(alice,REVIEW), C(bob,REVIEW),
        // D(alice,REVIEW), rows gets A with sub list [A,B] and hasSub true, then C with [C], then
        // D with [D]. rows is appended to and never cleared.
        FeedItem head = null;
        for (FeedItem item : entries) {
            String owner = item.getOwner().getUsername();
            // An entry whose owner has a null username never joins a run and always starts its own
            // row.
            if (head != null && owner != null && item.getType() == head.getType() && owner.equals(head.getOwner().getUsername())) {
                head.getSubList().add(item);
                head.setHasSub(true);
            } else {
                // Each head's hasSub and subList are reset, so running this again over the same
                // items discards the earlier grouping.
                head = item;
                head.setHasSub(false);
                head.setSubList(new ArrayList<FeedItem>());
                head.getSubList().add(head);
                rows.add(head);
            }
        }
    }

    /**
     * The feed kinds, each with a fixed integer code from 0 to 9; the constructor picks kinds by
     * constant name through valueOf, not by code.
     */
    public enum ItemType {
        NOTHING(0),
        URL(1),
        PLACE(2),
        USER(3),
        EVENT(4),
        PLATFORMURL(5),
        REVIEW(6),
        VISITED(7),
        POSTED(8),
        AWARDED(9);

        private int type;

        private ItemType(int num) {

            this.type = num;
        }

        public int getType() {

            return this.type;
        }

        /**
         * Built once when the enum class loads, mapping each code to its constant.
         */
        private static final SparseArray<ItemType> typesByCode;

        static {
            typesByCode = new SparseArray<ItemType>();
            for (ItemType t : EnumSet.allOf(ItemType.class)) {
                typesByCode.put(t.getType(), t);
            }
        }

        /**
         * Looks up a kind by its code; a code with no constant, such as 10, gives null.
         */
        public static ItemType get(int code) {
            return typesByCode.get(code);
        }
    }
}
