/*
 * Turns local image files into upload bodies and posts them via ApiClient, wrapping each response
 * string in ApiResponse; it also reads a Photo from a response's "attachment" field. One lazily
 * created instance is shared through getInstance. createImagePart builds the multipart body that
 * uploadImages sends without a session. toImagePart and toImagePart2 build raw file bodies for the
 * check-in and review uploads, which can be authenticated.
 */
package lib.api.images;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.UnsupportedEncodingException;

import lib.api.ApiClient;
import lib.api.model.Photo;
import lib.util.ApiResponse;

import org.apache.http.entity.FileEntity;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImageApi {
    private static ImageApi instance;
    private ImageApi() { }
    public static ImageApi getInstance() {
        if (instance == null)
            instance = new ImageApi();
        return instance;
    }

    /**
     * attachment may be one object or an array, and only the array's first element is used. A null
     * root, a missing key, an empty array or any other type yields null.
     */
    public Photo parseAttachment(JSONObject root) {
        try {
            if (root != null) {
                final Object attachment = root.get("attachment");
                if (attachment instanceof JSONObject)
                    return new Photo((JSONObject) attachment);
                else if (attachment instanceof JSONArray)
                    return new Photo(((JSONArray) attachment).getJSONObject(0));
            }
        } catch (JSONException e) { }
        return null;
    }
    public ApiResponse uploadCheckinImages(Context context, int checkinId, FileEntity imagePart, boolean authenticated) throws JSONException {
        // checkinId 42 posts to "checkins/42/images".
        String path = "checkins/" + checkinId + "/images";
        return new ApiResponse(ApiClient.postMultipart(context, path, imagePart, authenticated));
    }
    public ApiResponse uploadImages(Context context, MultipartEntity imagePart) throws JSONException {
        String path = "images";
        return new ApiResponse(ApiClient.postMultipart(context, path, imagePart));
    }
    public MultipartEntity createImagePart(Context context, File picture) {
        MultipartEntity entity = null;
        // A null picture returns null. Otherwise the body holds a "purpose" text part and the file
        // under "images".
        if (picture != null) {
            entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
            FileBody cbFile = new FileBody(picture);
            try {
                StringBody ccbFile = new StringBody("USER_PHOTO");
                entity.addPart("purpose", ccbFile);
                entity.addPart("images", cbFile);
            } catch (UnsupportedEncodingException e) {
                entity = null;
                e.printStackTrace();
            }
        }
        return entity;
    }
    public FileEntity toImagePart(Uri imageUri) {
        File file = new File(imageUri.getPath());
        FileEntity entity = new FileEntity(file, "image/*");
        return entity;
    }

    public ApiResponse uploadReviewImages(Context context, int reviewId, FileEntity imagePart, boolean authenticated) throws JSONException {
        String path = "reviews/" + reviewId + "/images";
        return new ApiResponse(ApiClient.postMultipart(context, path, imagePart, authenticated));
    }

    public FileEntity toImagePart2(Uri imageUri) {
        File file = new File(imageUri.getPath());
        FileEntity entity = new FileEntity(file, "image/*");
        return entity;
    }
}
