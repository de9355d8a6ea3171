/*
 * Exposes the file archive and wish list over REST under the ultramixer context, backed by the
 * archive root group, its HSQL file index and the wish-list widget. Folder-like paths are resolved
 * by splitting on "/" and walking group names down from the archive root; the same walk is
 * repeated in the elements, track-lookup and wish-list-add methods. A client browses with
 * getElements, looks up a track to get its absolute path, then requests that path from the track
 * endpoint, which copies the file into the directory the embedded server serves as static content.
 * The picture endpoint depends on that earlier call, because it reads the cover of whichever track
 * was copied last.
 */
package com.melvanor.ultramixer.remoteapirest.control;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.melvanor.ultramixer.remoteapirest.elements.AllTracks;
import com.melvanor.ultramixer.remoteapirest.elements.AudioSrc;
import com.melvanor.ultramixer.remoteapirest.elements.Duration;
import com.melvanor.ultramixer.remoteapirest.elements.Element;
import com.melvanor.ultramixer.remoteapirest.elements.InvalidDurationException;
import com.melvanor.ultramixer.remoteapirest.elements.Track;
import com.ultramixer.id3.FileArchiveFile;
import com.ultramixer.id3.FileArchiveGroup;
import com.ultramixer.preferences.SystemPreferences;
import com.ultramixer.widgets.dualsoundplayer.soundplayer.playlist.PlayListFile;
import com.ultramixer.widgets.filearchive.FileArchive;
import com.ultramixer.widgets.filearchive.FileArchiveDBHSQL;
import com.ultramixer.widgets.filearchive.FilearchiveSearchQueryEnum;
import com.ultramixer.widgets.filearchive.UMFileArchiveFile;
import com.ultramixer.widgets.filearchive.UMSearchSoundFile;
import com.ultramixer.widgets.filearchive.WidgetManager;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.file.Paths;
import java.util.ArrayList;

import javax.imageio.ImageIO;
import javax.persistence.Access;
import javax.persistence.AccessType;
import javax.persistence.Entity;
import javax.ws.rs.Consumes;
import javax.ws.rs.Encoded;
import javax.ws.rs.ForbiddenException;
import javax.ws.rs.GET;
import javax.ws.rs.InternalServerErrorException;
import javax.ws.rs.NotFoundException;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

import org.apache.commons.io.FileUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The generic Ultramixer REST API.
 * 
 * All calls start with the context /ultramixer.
 */

@Entity
@Access(value = AccessType.PROPERTY)
@XmlRootElement
@XmlAccessorType(value = XmlAccessType.PROPERTY)
@Path("ultramixer")
public class UMRemoteControlServiceREST {

    /**
     * Path of the track most recently accepted by loadTrackResponse, read later by
     * loadPictureResponse; it is static so the value survives across the separate resource
     * instances Jersey creates per request by default, and stays empty until a first track is
     * loaded.
     */
    private static String umFilePath = "";

    /**
     * Returns the file name of the copied track, which the client then fetches from the static
     * resource handler rooted at getServerResourcePath.
     */
    @GET
    @Path("/music-player-app/track")
    @Produces(MediaType.APPLICATION_JSON)
    public AudioSrc loadTrackResponse(@QueryParam("path") @Encoded String path) {

        String serverResourcePath = getServerResourcePath();
        File serverDir = new File(serverResourcePath);
        if (!serverDir.exists()) {
            System.out.println("Fehler Verzeichnis gibt es nicht");
            System.out.println("Er muss erstellt werden");
            try {
                FileUtils.forceMkdir(serverDir);
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }

        // Emptying the served directory first means only the newly requested track is ever served;
        // this runs before the path check below, so a refused request also clears it.
        try {
            FileUtils.cleanDirectory(serverDir);
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        // The parameter is marked Encoded, so decoding happens here; the decoded path must
        // resolve, after normalization, inside the file archive root, otherwise a 403 is thrown
        // before umFilePath changes.
        try {
            path = URLDecoder.decode(path, "UTF-8");

            // only the file archive's tracks are served
            if (!Paths.get(path).toAbsolutePath().normalize()
                    .startsWith(FileArchive.getInstance().getRoot().getFolder().getAbsoluteFile().toPath().normalize())) {
                throw new ForbiddenException();
            }

            umFilePath = path;

        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }

        // Both separators are checked so paths in either style work, e.g. "/music/rock/a.mp3"
        // gives index 11 and the name "a.mp3"; with no separator the index is -1 and the whole
        // path becomes the name.
        int lastSlashInPath = Math.max(path.lastIndexOf("/"), path.lastIndexOf(File.separator));

        String trackFileName = path.substring(lastSlashInPath + 1);

        // showing name of requested file
        System.out.println("GET /music-player-app/track?path=" + path);

        InputStream is = null;
        OutputStream os = null;

        try {

            is = new FileInputStream(path);
            System.out.println("com.melvanor.ultramixer.remoteapirest.elements.Track Name: " + trackFileName);

            // copy the requested track into the served directory
            os = new FileOutputStream(serverResourcePath + trackFileName);

            // Copies in 1024-byte chunks until read returns -1 at end of file; a missing source
            // becomes a 404 and other I/O errors a 500, and both streams are closed in finally
            // either way.
            byte[] buffer = new byte[1024];
            int length;

            while ((length = is.read(buffer)) > 0) {
                os.write(buffer, 0, length);
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            throw new NotFoundException(e);
        } catch (IOException e) {
            e.printStackTrace();
            throw new InternalServerErrorException(e);
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (os != null) {
                    os.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return new AudioSrc(trackFileName);
    }

    /**
     * The result ends with a separator, so callers can append a bare file name, as
     * loadTrackResponse does when it creates the copy.
     */
    static String getServerResourcePath() {

        String mobileplayerdir = File.separator + "apps" + File.separator + "musicplayer" + File.separator;
        return SystemPreferences.getInstance().getAppDataDirectory().getAbsoluteFile() + mobileplayerdir;
    }

    /**
     * The path parameter is only printed; the picture always comes from umFilePath, and with no
     * track loaded yet or no embedded picture the response is a 500.
     */
    @GET
    @Path("/music-player-app/picture")
    @Produces("image/jpeg")
    public Response loadPictureResponse(@QueryParam("path") String path) {

        System.out.println("GET /music-player-app/picture?path=" + path);

        if (umFilePath.isEmpty()) {
            return Response.serverError().build();
        }

        // the picture belongs to the track loaded last
        UMFileArchiveFile faf = new UMFileArchiveFile(umFilePath);

        if (faf.getPicture() != null) {
            BufferedImage image = (BufferedImage) faf.getPicture();

            ByteArrayOutputStream baos = new ByteArrayOutputStream();

            // ImageIO.write returns false when no JPEG writer accepts the image, and PNG is tried
            // then and also after an IOException, even though the produces type stays image/jpeg.
            try {
                // an image that no JPEG writer takes, such as one with alpha, is sent as PNG
                if (!ImageIO.write(image, "jpg", baos)) {
                    ImageIO.write(image, "png", baos);
                }
            } catch (IOException e) {
                try {
                    ImageIO.write(image, "png", baos);
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
                e.printStackTrace();
            }
            byte[] imageData = baos.toByteArray();
            return Response.ok(imageData).build();
        } else {
            return Response.serverError().build();
        }

    }

    /**
     * Returns a JSON array of elements: subgroups are marked true and files, by title, false; at
     * the root only groups are listed, with no files.
     */
    @GET
    @Path("/getElements")
    @Produces(MediaType.APPLICATION_JSON)
    public String getElementsResponse(@QueryParam("path") String path) {

        //showing name of requested path
        System.out.println("GET /getElements?path=" + path);

        ArrayList<Element> elements = new ArrayList<>();

        // Get the root of the file archive
        FileArchiveGroup group = FileArchive.getInstance().getRoot();

        if (path.equals("/")) {

            for (int i = 0; i < group.size(); i++) {
                System.out.println("Added element: " + group.getItem(i).getName());
                elements.add(new Element(group.getItem(i).getName(), true));
            }

        } else {

            // A leading slash makes the first split entry empty, so the walk starts at index 1,
            // e.g. "/Rock/80s" gives ["", "Rock", "80s"] and descends into Rock, then 80s.
            String[] subGroups = path.split("/");

            for (int subGroupIndex = 1; subGroupIndex < subGroups.length; subGroupIndex++) {

                group = (FileArchiveGroup) group.getItem(subGroups[subGroupIndex]);

            }

            for (int i = 0; i < group.size(); i++) {
                System.out.println("Added element: " + group.getItem(i).getName());
                elements.add(new Element(group.getItem(i).getName(), true));
            }

            ArrayList<UMFileArchiveFile> files = FileArchiveDBHSQL.getInstance().getFiles(group);

            for (int fileIndex = 0; fileIndex < files.size(); fileIndex++) {
                elements.add(new Element(files.get(fileIndex).getTitle(), false));
            }

        }

        // If serialization fails, the error is printed and null is returned as the body.
        ObjectMapper objectMapper = new ObjectMapper();

        String jsonText = null;

        try {
            jsonText = objectMapper.writeValueAsString(elements);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }

        return jsonText;

    }

    /**
     * The body must be JSON with "path" and "trackName"; the first file in that group whose title
     * matches, ignoring case, becomes the result, including its absolute path for the track
     * endpoint.
     */
    @POST
    @Path("/getTrack")
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces(MediaType.APPLICATION_JSON)
    public Track getTrackFileResponse(String trackReq) {

        System.out.println("POST /getTrack | " + trackReq);

        try {

            JSONObject trackJson = new JSONObject(trackReq);

            // Get the root of the file archive
            FileArchiveGroup group = FileArchive.getInstance().getRoot();

            String[] subGroups = trackJson.getString("path").split("/");

            for (int subGroupIndex = 1; subGroupIndex < subGroups.length; subGroupIndex++) {

                group = (FileArchiveGroup) group.getItem(subGroups[subGroupIndex]);

            }

            Track track = null;

            ArrayList<UMFileArchiveFile> allFiles = FileArchiveDBHSQL.getInstance().getFiles(group);

            for (UMFileArchiveFile file : allFiles) {
                if (file.getTitle().equalsIgnoreCase(trackJson.getString("trackName"))) {

                    track = new Track(file.getAlbum(), file.getArtist(), file.getTitle(), file.getLengthStr(),
                            file.getFile().getAbsolutePath());
                    break;
                }
            }

            // An unmatched title, a missing key or malformed JSON (getString and the constructor
            // throw JSONException) all produce an empty Track rather than an error status.
            if (track == null) {
                track = new Track();
            }

            return track;

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return new Track();

    }

    /**
     * The term is first mapped to a search query object; results carry no file path, unlike
     * getTrack.
     */
    @GET
    @Path("/searchFiles")
    @Produces(MediaType.APPLICATION_JSON)
    public AllTracks searchFilesResponse(@QueryParam("term") String term) {

        // Get the replacement for the search query.
        UMSearchSoundFile umSearchSoundFile = FilearchiveSearchQueryEnum.getContainedSearchQuerry(term);

        ArrayList<? extends FileArchiveFile> allFiles = FileArchiveDBHSQL.getInstance().search2(umSearchSoundFile,
                false);

        Duration tracksDuration = new Duration();
        ArrayList<Track> trackList = new ArrayList<>();

        for (FileArchiveFile file : allFiles) {

            Track track = new Track(file.getAlbum(), file.getArtist(), file.getTitle(), file.getLengthStr());

            trackList.add(track);

            // A length that Duration cannot parse is printed and skipped, so the total can be
            // shorter than the true sum, while the count at the end still includes that track.
            try {
                tracksDuration.addDuration(track.getLength());
            } catch (InvalidDurationException e) {
                e.printStackTrace();
            }

        }

        return new AllTracks(allFiles.size(), tracksDuration.toString(), trackList);

    }

    /**
     * Builds the same count, total duration and track list summary as the search, but from the
     * wish list's current files.
     */
    @GET
    @Path("/getWishList")
    @Produces(MediaType.APPLICATION_JSON)
    public AllTracks getWishListResponse() {

        ArrayList<PlayListFile> files = WidgetManager.getInstance().getWishListWidget().getWishListPanel().getWishList()
                .getAllFiles();

        Duration tracksDuration = new Duration();
        ArrayList<Track> trackList = new ArrayList<>();

        for (PlayListFile file : files) {

            Track track = new Track(file.getAlbum(), file.getArtist(), file.getTitle(), file.getLengthStr());

            trackList.add(track);

            try {
                tracksDuration.addDuration(track.getLength());
            } catch (InvalidDurationException e) {
                e.printStackTrace();
            }

        }

        return new AllTracks(files.size(), tracksDuration.toString(), trackList);

    }

    /**
     * Uses the same JSON body and group walk as getTrack and appends only the first title match to
     * the end of the wish-list table; no match, or bad JSON, leaves the list unchanged and still
     * returns no content.
     */
    @PUT
    @Path("/addWishListItem")
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces(MediaType.APPLICATION_JSON)
    public void addWishListItemResponse(String wishListItem) {

        try {

            JSONObject wishListItemJson = new JSONObject(wishListItem);

            // Get the root of the file archive
            FileArchiveGroup group = FileArchive.getInstance().getRoot();

            String[] subGroups = wishListItemJson.getString("path").split("/");

            for (int subGroupIndex = 1; subGroupIndex < subGroups.length; subGroupIndex++) {

                group = (FileArchiveGroup) group.getItem(subGroups[subGroupIndex]);

            }

            ArrayList<UMFileArchiveFile> allFiles = FileArchiveDBHSQL.getInstance().getFiles(group);

            for (UMFileArchiveFile file : allFiles) {

                if (file.getTitle().equalsIgnoreCase(wishListItemJson.getString("trackName"))) {

                    WidgetManager.getInstance().getWishListWidget().getWishListPanel().getWishListTable()
                            .addFileLast(file);

                    break;
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

}
