/*
 * Turns a Tile grid into one indexed mesh, drawn in a single MyGL.render call. Each non-empty tile
 * becomes one quad at height ms_z, whose four vertices carry position, a colour by kind and
 * texture coordinates 0..1.
 */
package com.bravalix.veloxfull.level;

import com.bravalix.veloxfull.arch.MyGL;
import com.bravalix.veloxfull.engine.ActionElement;
import com.bravalix.veloxfull.graphics.Color;
import com.bravalix.veloxfull.graphics.Colors;
import com.bravalix.veloxfull.graphics.Cube;
import com.bravalix.veloxfull.graphics.FastFloatBuffer;

import java.nio.ShortBuffer;

/** A level's tiles as one mesh of quads over the raster texture, coloured by their kind. */
public class Level {
	/**
	 * Indexed by kind byte; NONE's null is never looked up because empty tiles are skipped.
	 */
	static final Colors.Presets[] KIND_COLORS = { null, Colors.Presets.TRACK, Colors.Presets.SPEEDUP,
			Colors.Presets.CHECKPOINT, Colors.Presets.FINISH };
	public final Tile tile;
	final FastFloatBuffer vertices, colors, texture;
	final ShortBuffer indices;

	public Level(Tile tile) {
		this.tile = tile;
		// Counting first sizes every array exactly. A quad takes 4 × 3 position floats, 4 × 4
		// colour floats, 4 × 2 texture floats and 6 indices.
		int quads = 0;
		for (byte[] row : tile.kinds) {
			for (byte kind : row) {
				quads += kind == ActionElement.NONE ? 0 : 1;
			}
		}
		float[] v = new float[quads * 12], c = new float[quads * 16], t = new float[quads * 8];
		short[] triangles = new short[quads * 6];
		int q = 0;
		for (int y = 0; y < tile.kinds.length; y++) {
			for (int x = 0; x < tile.kinds[y].length; x++) {
				byte kind = tile.kinds[y][x];
				if (kind == ActionElement.NONE) {
					continue;
				}
				Color color = Colors.getColor(KIND_COLORS[kind]);
				for (int corner = 0; corner < 4; corner++) {
					// Corners go (0,0), (1,0), (1,1), (0,1) around the tile, so QUAD's triangles
					// 0-1-2 and 0-2-3 cover it.
					int i = q * 4 + corner, cx = corner == 1 || corner == 2 ? 1 : 0, cy = corner / 2;
					v[i * 3] = x + cx;
					v[i * 3 + 1] = y + cy;
					v[i * 3 + 2] = tile.ms_z;
					t[i * 2] = cx;
					t[i * 2 + 1] = cy;
					c[i * 4] = color.r;
					c[i * 4 + 1] = color.g;
					c[i * 4 + 2] = color.b;
					c[i * 4 + 3] = color.a;
				}
				for (int k = 0; k < 6; k++) {
					// Indices are shorts, so q * 4 + 3 must stay at most 32767, which allows at
					// most 8192 quads. The title track's 240 tiles need 1440 indices.
					triangles[q * 6 + k] = (short) (q * 4 + Cube.QUAD[k]);
				}
				q++;
			}
		}
		vertices = new FastFloatBuffer(v);
		colors = new FastFloatBuffer(c);
		texture = new FastFloatBuffer(t);
		indices = Cube.shortBuffer(triangles);
	}

	public void render() {
		MyGL.render(vertices.slice(), colors.slice(), texture.slice(), indices);
	}
}
