/*
 * Part of the stand-in for the app's web service (stubs/server): the zips of the courses whose
 * content is not an EPUB book, built from the course's folder in stubs/server/data/external (the
 * seed course's content attribute names it).
 *   GET /Content/External/<CourseId>.zip
 * A Clinical Learning course (type CL) unpacks to External/<folder>/index.html with its modules in
 * <folder>/module/; when module/encrypt.txt is there, the zip carries each module in the content
 * format's encrypted form: its *_main.html, data/*.xml and mobile/slides/*.js in the row
 * transposition, its mp4 files with each pair of 1024-byte blocks swapped (a short or unpaired last
 * block stays in place); the common_CL* folder stays plain. An Articulate or AR-game course unpacks
 * its folder's files straight into External/ (the story html first).
 */
package com.zaltenor.stubserver;

import com.zaltenor.stubserver.ServerState.Course;
import com.zaltenor.stubserver.StubServer.Request;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class External {

    private static final File DATA = new File(System.getProperty("stubserver.data", "stubs/server/data"), "external");
    private static final int BLOCK = 1024;

    static void register(StubServer s) {
        s.files.put("/content/external", r -> zip(s.state, r));
    }

    /** The course list's ZipURL: the external zip of a course with a type, else the book's zip. */
    static String zipUrl(Request r, Course k, String book) {
        return k.a().get("type").isEmpty() ? book : r.base() + "/Content/External/" + k.a().get("id") + ".zip";
    }

    private static byte[] zip(ServerState state, Request r) {
        Course k = state.course(r.tail().replaceAll("\\.zip$", ""));
        if (k == null || k.a().get("content").isEmpty())
            return null;
        Path folder = DATA.toPath().resolve(k.a().get("content"));
        boolean cl = k.a().get("type").equals("CL");
        boolean encrypted = cl && Files.exists(folder.resolve("module/encrypt.txt"));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes); Stream<Path> files = Files.walk(folder)) {
            for (Path file : files.filter(Files::isRegularFile).sorted().toList()) {
                String name = folder.relativize(file).toString().replace(File.separatorChar, '/');
                zip.putNextEntry(new ZipEntry(cl ? folder.getFileName() + "/" + name : name));
                zip.write(encrypted ? encode(name, Files.readAllBytes(file)) : Files.readAllBytes(file));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return bytes.toByteArray();
    }

    /** A module file as the content format stores it when the modules are encrypted. */
    private static byte[] encode(String name, byte[] plain) {
        List<String> path = List.of(name.split("/"));
        if (path.size() < 3 || !path.get(0).equals("module") || path.get(1).startsWith("common_CL"))
            return plain;
        String local = String.join("/", path.subList(2, path.size()));
        if (name.endsWith(".mp4"))
            return swapBlocks(plain);
        if (local.endsWith("_main.html") && path.size() == 3 || local.matches("data/[^/]+\\.xml")
                || local.matches("mobile/slides/[^/]+\\.js"))
            return Assessments.encrypt(new String(plain, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
        return plain;
    }

    /** Swaps blocks 0 and 1, 2 and 3, and so on; the swap undoes itself. */
    private static byte[] swapBlocks(byte[] plain) {
        byte[] out = plain.clone();
        for (int at = 0; at + 2 * BLOCK <= plain.length; at += 2 * BLOCK) {
            System.arraycopy(plain, at, out, at + BLOCK, BLOCK);
            System.arraycopy(plain, at + BLOCK, out, at, BLOCK);
        }
        return out;
    }
}
