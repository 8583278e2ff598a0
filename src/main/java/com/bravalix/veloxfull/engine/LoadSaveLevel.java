/*
 * Parses a text track into a Tile and Level for the engine and puts the avatar at the track's
 * start, ready to race.
 */
package com.bravalix.veloxfull.engine;

import com.bravalix.veloxfull.level.Level;
import com.bravalix.veloxfull.level.Tile;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class LoadSaveLevel {
	/** Reads a track: its height, then a line a row of tiles along y, a character a tile (README.md). */
	public static void loadLevel(InputStream is, Engine engine) {
		try (BufferedReader in = new BufferedReader(new InputStreamReader(is, "UTF-8"))) {
			// The first line is the surface height shared by every tile; in the rows that follow,
			// the row index is y and the column is x.
			float z = Float.parseFloat(in.readLine().trim());
			List<byte[]> rows = new ArrayList<byte[]>();
			for (String line; (line = in.readLine()) != null;) {
				byte[] row = new byte[line.length()];
				for (int x = 0; x < row.length; x++) {
					char c = line.charAt(x);
					// S is a track tile that also marks the start, at the tile's centre: column 3
					// of row 2 gives (3.5, 2.5, z). If there are several, the last one read wins.
					if (c == 'S') {
						c = '#';
						engine.avatar.start.set(x + 0.5f, rows.size() + 0.5f, z);
					}
					// A character's index in KINDS is its kind. Unknown characters give -1,
					// clamped to 0, so they and '.' become empty.
					row[x] = (byte) Math.max(0, ActionElement.KINDS.indexOf(c));
				}
				rows.add(row);
			}
			engine.level = new Level(new Tile(rows.toArray(new byte[0][]), z));
			// Runs after the level is built, so the avatar starts from the start just set. The
			// engine must have an avatar.
			engine.avatar.resetStartPosition();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
}
