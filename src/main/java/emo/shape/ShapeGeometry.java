/*
 * Holds a shape's geometry text: a view box whose first four comma fields become min and max
 * guides, vertex formulas, connection-site references, and fill, stroke, extrusion and custom
 * flags. updateVertices evaluates the vertices and the guides against a shape once per dirty
 * cycle. computeBounds and getTransformedPoints then map those results to absolute positions using
 * the shape's left and top, offset and scale ratio. clone deep-copies vertices and guides, drops
 * the derived buffers and marks the copy dirty.
 */
package emo.shape;

import app.text.warp.GeometryUtil;

import unnamed.Bounds.Insets2;
import unnamed.Point2D;

public class ShapeGeometry implements Cloneable {
    boolean strokeEnabled;
    boolean extrusionEnabled;
    boolean fillEnabled = true;
    String viewBox;
    ShapeHandle minGuide;
    ShapeHandle maxGuide;
    Insets2 bounds;
    String verticesSpec;
    String connectionSpec;
    GuideVertex[] vertices;
    int vertexCount;
    boolean customFlag = true;
    Point2D[] transformedPoints;
    boolean dirty = true;

    /**
     * Runs only while dirty. A non-null viewBox requires both guides to exist, which
     * setPathDefinition and initDefaultGuides ensure.
     */
    private void updateVertices(BaseShape obj) {
        if (this.dirty) {
            for (int index = 0; index < this.vertexCount; ++index) {
                this.vertices[index].compute(obj);
            }
            if (this.vertexCount > 0 && this.transformedPoints == null) {
                this.transformedPoints = new Point2D.Point2[this.vertexCount];
                for (int index = 0; index < this.vertexCount; ++index) {
                    this.transformedPoints[index] = new Point2D.Point2();
                }
            }
            if (this.bounds == null) {
                this.bounds = new Insets2();
            }
            if (this.viewBox != null) {
                this.minGuide.compute(obj);
                this.maxGuide.compute(obj);
            }
            this.dirty = false;
        }
    }

    int getVertexIndex(int index) {
        int vertexIndex;
        // -1 when there is no connection spec or the index is out of range; otherwise the vertex's
        // parsed guide index.
        vertexIndex = this.connectionSpec == null || index < 0 || index >= this.vertexCount ? -1 : this.vertices[index].guideIndex;
        return vertexIndex;
    }

    Insets2 computeBounds(BaseShape obj) {
        this.updateVertices(obj);
        if (this.viewBox != null) {
            double temp;
            boolean isClosedPath = obj.isClosedPath();
            double scaleX = isClosedPath ? 1.0 : obj.getScaleRatioX();
            double scaleY = isClosedPath ? 1.0 : obj.getScaleRatioY();
            double offsetX = obj.getLeft();
            double offsetY = obj.getTop();
            // Example: guide position 0, offset 0, scale 0.01 and left 100 give 100; a max
            // position of 21600 gives 316.
            double minX = (this.minGuide.position - (double)obj.getOffsetX()) * scaleX + offsetX;
            double minY = (this.minGuide.altPosition - (double)obj.getOffsetY()) * scaleY + offsetY;
            double maxX = scaleX * (this.maxGuide.position - (double)obj.getOffsetX()) + offsetX;
            double maxY = scaleY * (this.maxGuide.altPosition - (double)obj.getOffsetY()) + offsetY;
            // Swapping keeps width and height non-negative when a scale ratio is negative.
            if (minX > maxX) {
                temp = minX;
                minX = maxX;
                maxX = temp;
            }
            if (minY > maxY) {
                temp = minY;
                minY = maxY;
                maxY = temp;
            }
            this.bounds.setFrame(minX, minY, maxX - minX, maxY - minY);
        } else {
            // Without a view box, the bounds are the shape's own edges, normalized.
            double x1 = obj.getLeft();
            double y1 = obj.getTop();
            double x2 = obj.getRight();
            double y2 = obj.getBottom();
            this.bounds.setFrame(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x1 - x2), Math.abs(y1 - y2));
        }
        return this.bounds;
    }

    void initDefaultGuides() {
        this.viewBox = "0,0,21600,21600";
        this.minGuide = new ShapeHandle();
        this.minGuide.formula = "0";
        this.minGuide.altFormula = "0";
        this.maxGuide = new ShapeHandle();
        this.maxGuide.formula = "21600";
        this.maxGuide.altFormula = "21600";
    }

    void setFillEnabled(String value) {
        // Any value starting with 't' or 'T' counts as true. An empty string throws
        // StringIndexOutOfBoundsException.
        this.fillEnabled = Character.toLowerCase(value.charAt(0)) == 't';
    }

    void setDirty(boolean flag) {
        this.dirty = flag;
    }

    void setStrokeEnabled(String value) {
        this.strokeEnabled = Character.toLowerCase(value.charAt(0)) == 't';
    }

    void setExtrusionEnabled(boolean flag) {
        this.extrusionEnabled = flag;
    }

    boolean isCustom() {
        return this.customFlag;
    }

    Point2D[] getTransformedPoints(BaseShape obj) {
        this.updateVertices(obj);
        boolean isClosedPath = obj.isClosedPath();
        double scaleX = isClosedPath ? 1.0 : obj.getScaleRatioX();
        double scaleY = isClosedPath ? 1.0 : obj.getScaleRatioY();
        double offsetX = obj.getLeft();
        double offsetY = obj.getTop();
        // Example: with flipX, right 300 and a vertex 20 past the offset, the scale becomes -1 and
        // x is 280.
        if (isClosedPath) {
            if (obj.isFlipX()) {
                offsetX = obj.getRight();
                scaleX = -scaleX;
            }
            if (obj.isFlipY()) {
                offsetY = obj.getBottom();
                scaleY = -scaleY;
            }
        }
        for (int index = 0; index < this.vertexCount; ++index) {
            double x = (this.vertices[index].position - (double)obj.getOffsetX()) * scaleX + offsetX;
            double y = (this.vertices[index].altPosition - (double)obj.getOffsetY()) * scaleY + offsetY;
            this.transformedPoints[index].setLocation(x, y);
        }
        return this.transformedPoints;
    }

    void setPathDefinition(String value) {
        this.viewBox = value;
        if (value != null) {
            // Only the text before the first ';' is used, and it needs at least four comma fields,
            // or the field reads throw ArrayIndexOutOfBoundsException.
            int index = value.indexOf(";");
            String segment = index != -1 ? value.substring(0, index) : value;
            String[] fields = GeometryUtil.split(segment, ',');
            this.minGuide = new ShapeHandle();
            this.minGuide.formula = fields[0];
            this.minGuide.altFormula = fields[1];
            this.maxGuide = new ShapeHandle();
            this.maxGuide.formula = fields[2];
            this.maxGuide.altFormula = fields[3];
        }
    }

    @Override
    public Object clone() {
        ShapeGeometry copy;
        try {
            copy = (ShapeGeometry)super.clone();
            if (this.vertices != null) {
                int length = this.vertices.length;
                GuideVertex[] newVerts = new GuideVertex[length];
                for (int i = 0; i < length; ++i) {
                    newVerts[i] = (GuideVertex)this.vertices[i].clone();
                }
                copy.vertices = newVerts;
            }
            copy.transformedPoints = null;
            copy.bounds = null;
            if (this.minGuide != null) {
                copy.minGuide = (ShapeHandle)this.minGuide.clone();
            }
            if (this.maxGuide != null) {
                copy.maxGuide = (ShapeHandle)this.maxGuide.clone();
            }
            copy.dirty = true;
        }
        catch (CloneNotSupportedException e) {
            copy = null;
        }
        return copy;
    }

    void setExtrusionFlag(String value) {
        this.extrusionEnabled = Character.toLowerCase(value.charAt(0)) == 't';
    }

    void setCustom(String value) {
        // True only for "custom", ignoring case.
        this.customFlag = value.equalsIgnoreCase("custom");
    }

    void setVertices(String spec) {
        this.verticesSpec = spec;
        if (spec != null) {
            int i;
            String[] parts = GeometryUtil.split(spec, ';');
            this.vertexCount = parts.length;
            // An existing vertices array is reused. Each part must hold an x and a y formula
            // separated by a comma.
            if (this.vertices == null) {
                this.vertices = new GuideVertex[this.vertexCount];
                for (i = 0; i < this.vertexCount; ++i) {
                    this.vertices[i] = new GuideVertex();
                }
            }
            for (i = 0; i < this.vertexCount; ++i) {
                String[] coords = GeometryUtil.split(parts[i], ',');
                this.vertices[i].formula = coords[0];
                this.vertices[i].altFormula = coords[1];
            }
        }
    }

    void setConnectionSites(String spec) {
        this.connectionSpec = spec;
        if (spec != null) {
            String[] parts = GeometryUtil.split(spec, ',');
            // Creates the vertices when none exist yet, one per site. Otherwise parts must have at
            // least vertexCount entries.
            if (this.vertices == null) {
                this.vertexCount = parts.length;
                this.vertices = new GuideVertex[this.vertexCount];
                for (int i = 0; i < this.vertexCount; ++i) {
                    this.vertices[i] = new GuideVertex();
                }
            }
            for (int i = 0; i < this.vertexCount; ++i) {
                this.vertices[i].setGuideRef(parts[i]);
            }
        }
    }

    /**
     * A vertex whose x and y come from formulas evaluated against the shape, plus an optional
     * connection-site reference parsed to an integer.
     */
    static class GuideVertex
    extends ShapeHandle {
        String guideRef;
        int guideIndex;

        @Override
        protected void compute(BaseShape obj) {
            this.position = FormulaEvaluator.evaluate(obj, this.formula, false, 1);
            this.altPosition = FormulaEvaluator.evaluate(obj, this.altFormula, false, 2);
        }

        void setGuideRef(String spec) {
            this.guideRef = spec;
            try {
                this.guideIndex = Integer.parseInt(this.guideRef);
            }
            catch (NumberFormatException e) {
                // A non-numeric reference falls back to index 0.
                this.guideIndex = 0;
            }
        }
    }

}
