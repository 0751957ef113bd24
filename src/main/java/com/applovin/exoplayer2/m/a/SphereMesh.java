/*
 * Builds a sphere as one strip of vertices with matching texture coordinates over a chosen
 * vertical and horizontal field of view, and wraps it in per-eye mesh lists. createSphere walks
 * rows of latitude and columns of longitude, writing two vertices per column (bottom and top edge
 * of the row) and duplicating each row's first and last vertex to link rows.
 */
package com.applovin.exoplayer2.m.a;

final class SphereMesh {
    public final SubMeshList leftMesh;
    public final int mode;
    public final SubMeshList rightMesh;
    public final boolean isMonoscopic;

    public SphereMesh(SubMeshList mesh, int mode) {
        this(mesh, mesh, mode);
    }

    public static SphereMesh createSphere(float radius, int latitudes, int longitudes, float verticalFovDegrees, float horizontalFovDegrees, int mode) {
        // Each condition goes to com.applovin.exoplayer2.l.a.a before any work: radius and both
        // angles positive, counts at least 1, vertical angle at most 180° and horizontal at most
        // 360°.
        com.applovin.exoplayer2.l.a.a(radius > 0.0f);
        com.applovin.exoplayer2.l.a.a(latitudes >= 1);
        com.applovin.exoplayer2.l.a.a(longitudes >= 1);
        com.applovin.exoplayer2.l.a.a(verticalFovDegrees > 0.0f && verticalFovDegrees <= 180.0f);
        com.applovin.exoplayer2.l.a.a(horizontalFovDegrees > 0.0f && horizontalFovDegrees <= 360.0f);
        float verticalFovRads = (float)Math.toRadians(verticalFovDegrees);
        float horizontalFovRads = (float)Math.toRadians(horizontalFovDegrees);
        float quadHeightRads = verticalFovRads / latitudes;
        float quadWidthRads = horizontalFovRads / longitudes;
        int columns = longitudes + 1;
        // Two vertices per column plus two linking vertices per row.
        int vertexCount = (columns * 2 + 2) * latitudes;
        float[] vertices = new float[vertexCount * 3];
        float[] textureCoords = new float[vertexCount * 2];
        int vertexOffset = 0;
        int textureOffset = 0;
        for (int row = 0; row < latitudes; row++) {
            float halfVerticalFov = verticalFovRads / 2.0f;
            // phi runs from minus half the vertical angle to plus half, so the default 180° spans
            // −π/2 (bottom) to π/2 (top).
            float phiLow = row * quadHeightRads - halfVerticalFov;
            float phiHigh = (row + 1) * quadHeightRads - halfVerticalFov;
            for (int column = 0; column < columns; column++) {
                for (int side = 0; side < 2; side++) {
                    float phi = side == 0 ? phiLow : phiHigh;
                    float columnAngle = column * quadWidthRads;
                    // Centres the horizontal span on π: at 360° theta runs from 0 to 2π, at 180°
                    // from π/2 to 3π/2.
                    double theta = columnAngle + (float)Math.PI - horizontalFovRads / 2.0f;
                    double sinThetaRadius = Math.sin(theta) * radius;
                    vertices[vertexOffset] = -(float)(Math.cos(phi) * sinThetaRadius);
                    vertices[vertexOffset + 1] = (float)(Math.sin(phi) * radius);
                    vertices[vertexOffset + 2] = (float)(Math.cos(theta) * radius * Math.cos(phi));
                    // Texture coordinates run from 0 to 1 across the columns and from 0 to 1 up
                    // the rows, whatever the radius.
                    textureCoords[textureOffset] = columnAngle / horizontalFovRads;
                    textureCoords[textureOffset + 1] = (row + side) * quadHeightRads / verticalFovRads;
                    if (column == 0 && side == 0 || column == longitudes && side == 1) {
                        // Repeat the first and last vertex of a row so consecutive strips are joined.
                        System.arraycopy(vertices, vertexOffset, vertices, vertexOffset + 3, 3);
                        // Advancing by two vertices keeps the copy, so each row writes 2 × columns
                        // + 2 vertices, the per-row count used for vertexCount.
                        vertexOffset += 6;
                        System.arraycopy(textureCoords, textureOffset, textureCoords, textureOffset + 2, 2);
                        textureOffset += 4;
                    } else {
                        vertexOffset += 3;
                        textureOffset += 2;
                    }
                }
            }
        }
        SubMesh subMesh = new SubMesh(0, vertices, textureCoords, 1);
        return new SphereMesh(new SubMeshList(subMesh), mode);
    }

    public SphereMesh(SubMeshList leftMesh, SubMeshList rightMesh, int mode) {
        this.leftMesh = leftMesh;
        this.rightMesh = rightMesh;
        this.mode = mode;
        // A reference comparison: two distinct lists with equal contents still count as two eyes.
        this.isMonoscopic = leftMesh == rightMesh;
    }

    public static SphereMesh createDefaultSphere(int mode) {
        // Radius 50 with 36 rows and 72 columns gives 5° quads over a full 180° × 360° sphere.
        return SphereMesh.createSphere(50.0f, 36, 72, 180.0f, 360.0f, mode);
    }

    public static final class SubMeshList {
        private final SubMesh[] subMeshes;

        public int size() {
            return this.subMeshes.length;
        }

        public SubMesh getSubMesh(int index) {
            return this.subMeshes[index];
        }

        public SubMeshList(SubMesh ... subMeshes) {
            // The array given is stored without a copy.
            this.subMeshes = subMeshes;
        }
    }

    public static final class SubMesh {
        public final int mode;
        public final float[] vertices;
        public final float[] textureCoords;
        public final int stride;

        public SubMesh(int mode, float[] vertices, float[] textureCoords, int stride) {
            this.mode = mode;
            // The condition holds when each vertex has 3 position floats and 2 texture floats; the
            // long products keep large lengths from overflowing int.
            com.applovin.exoplayer2.l.a.a(vertices.length * 2L == textureCoords.length * 3L);
            this.vertices = vertices;
            this.textureCoords = textureCoords;
            this.stride = stride;
        }
    }
}
