/*
 * Concatenates MP4 files with the mp4parser library: every track of each input is read, video
 * tracks are chained into one AppendTrack and sound tracks into another, and the combined movie is
 * built and written to the output file.
 */
package com.lordenor.padstudent.utils;

import com.coremedia.iso.boxes.Container;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.googlecode.mp4parser.authoring.tracks.AppendTrack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 视频工具
 */
public class VideoUtils {

    /**
     * 把几段MP4按顺序拼接成一个文件：各段的视频轨接成一条视频轨，音频轨接成一条音频轨
     *
     * @param mp4PathList 各段的路径，按播放顺序
     * @param outPath     拼接结果的路径（已存在时覆盖）
     */
    public static void appendMp4List(List<String> mp4PathList, String outPath) throws IOException {
        List<Track> videoTracks = new ArrayList<>();
        List<Track> audioTracks = new ArrayList<>();
        for (String path : mp4PathList) {
            Movie movie = MovieCreator.build(path);
            for (Track track : movie.getTracks()) {
                // Tracks are grouped by handler type; a track with any other handler is left out
                // of the result.
                if ("vide".equals(track.getHandler())) {
                    videoTracks.add(track);
                } else if ("soun".equals(track.getHandler())) {
                    audioTracks.add(track);
                }
            }
        }
        Movie result = new Movie();
        // When no input has sound, no audio track is added and the output is video-only; an empty
        // path list gives a movie with no tracks.
        if (!videoTracks.isEmpty()) {
            result.addTrack(new AppendTrack(videoTracks.toArray(new Track[0])));
        }
        if (!audioTracks.isEmpty()) {
            result.addTrack(new AppendTrack(audioTracks.toArray(new Track[0])));
        }
        Container container = new DefaultMp4Builder().build(result);
        File outFile = new File(outPath);
        if (outFile.getParentFile() != null) {
            outFile.getParentFile().mkdirs();
        }
        // Closed in finally so the file handle is freed even when writing throws; the exception
        // still reaches the caller.
        FileOutputStream out = new FileOutputStream(outFile);
        try {
            container.writeContainer(out.getChannel());
        } finally {
            out.close();
        }
    }
}
