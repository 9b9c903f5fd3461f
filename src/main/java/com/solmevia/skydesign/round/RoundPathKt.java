/*
 * Builds a closed rounded-rectangle Path whose corners are smooth three-segment cubic curves
 * instead of circular arcs. The short overloads fan out to the six-argument version, either with
 * one radius for all corners or with a newly allocated Path. The last overload resets and refills
 * a Path supplied by the caller, so that Path can be reused. The outline starts at the middle of
 * the top edge and runs clockwise through the top-right, bottom-right, bottom-left and top-left
 * corners.
 */
package com.solmevia.skydesign.round;

import android.graphics.Path;
import android.graphics.RectF;

public final class RoundPathKt {
    /**
     * Negative radii become 0. With a radius of 0 every control point collapses onto the
     * rectangle's corner, which gives a sharp corner.
     */
    private static final float checkRadius(float radius) {
        return radius < 0.0f ? 0.0f : radius;
    }

    public static final Path getRoundRectPath(RectF paramRectF, float radius) {
        return getRoundRectPath(paramRectF, radius, radius, radius, radius);
    }

    public static final Path getRoundRectPath(RectF paramRectF, float radius, Path path) {
        return getRoundRectPath(paramRectF, radius, radius, radius, radius, path);
    }

    public static final Path getRoundRectPath(RectF paramRectF, float topLeft, float topRight, float bottomRight, float bottomLeft) {
        return getRoundRectPath(paramRectF, topLeft, topRight, bottomRight, bottomLeft, new Path());
    }

    // Each corner is drawn as three cubic segments; names like br83 hold the corner radius times 0.83.
    public static final Path getRoundRectPath(RectF paramRectF, float topLeft, float topRight, float bottomRight, float bottomLeft, Path path) {
        float topLeftRadius = checkRadius(topLeft);
        float topRightRadius = checkRadius(topRight);
        float bottomLeftRadius = checkRadius(bottomLeft);
        float bottomRightRadius = checkRadius(bottomRight);
        // Reset first so a reused Path holds only this shape and none of its earlier contents.
        path.reset();
        float left = paramRectF.left;
        float right = paramRectF.right;
        float bottom = paramRectF.bottom;
        float top = paramRectF.top;
        float width = right - left;
        float height = bottom - top;
        float halfWidth = width / 2.0f;
        path.moveTo(halfWidth + left, top);
        // Each corner reaches 1.28 times its radius along both edges, further than a circular arc
        // of that radius would.
        float topRightLength = topRightRadius * 1.28f;
        float topRightStart = width - topRightLength;
        // The straight top run stops at whichever is further right, the corner's start or the
        // midpoint, so a radius too large for the width moves the curve's start to the middle.
        // Example: width 100 and radius 50 give 100 - 64 = 36, so x stays at 50.
        path.lineTo((halfWidth < topRightStart ? topRightStart : halfWidth) + left, top);
        float edgeRight = left + width;
        // Example with right 100, top 0 and radius 10: the line ends at x 87.2, and the three
        // curves pass through (94.9, 1.3) and (98.7, 5.1) before reaching (100, 12.8).
        path.cubicTo(edgeRight - (0.83f * topRightRadius), top, edgeRight - (0.67f * topRightRadius), top + (0.04f * topRightRadius), edgeRight - (0.51f * topRightRadius), top + (0.13f * topRightRadius));
        path.cubicTo(edgeRight - (0.34f * topRightRadius), top + (0.22f * topRightRadius), edgeRight - (0.22f * topRightRadius), top + (0.34f * topRightRadius), edgeRight - (0.13f * topRightRadius), top + (0.51f * topRightRadius));
        float halfHeight = height / 2.0f;
        // The corner's end on the right edge is capped at half the height, matching the cap on the
        // top edge.
        path.cubicTo(edgeRight - (0.04f * topRightRadius), top + (0.67f * topRightRadius), edgeRight, top + (0.83f * topRightRadius), edgeRight, top + (halfHeight > topRightLength ? topRightLength : halfHeight));
        float bottomRightLength = bottomRightRadius * 1.28f;
        float bottomRightStart = height - bottomRightLength;
        path.lineTo(edgeRight, (halfHeight < bottomRightStart ? bottomRightStart : halfHeight) + top);
        float edgeBottom = top + height;
        float br83 = bottomRightRadius * 0.83f;
        float br04 = bottomRightRadius * 0.04f;
        float br67 = bottomRightRadius * 0.67f;
        float br13 = bottomRightRadius * 0.13f;
        float br51 = bottomRightRadius * 0.51f;
        path.cubicTo(edgeRight, edgeBottom - br83, edgeRight - br04, edgeBottom - br67, edgeRight - br13, edgeBottom - br51);
        float br34 = bottomRightRadius * 0.34f;
        float br22 = bottomRightRadius * 0.22f;
        path.cubicTo(edgeRight - br22, edgeBottom - br34, edgeRight - br34, edgeBottom - br22, edgeRight - br51, edgeBottom - br13);
        float bottomRightEnd = width - bottomRightLength;
        // Each remaining corner repeats the top-right pattern, mirrored, with its end point capped
        // at half the width or half the height.
        path.cubicTo(edgeRight - br67, edgeBottom - br04, edgeRight - br83, edgeBottom, left + (halfWidth < bottomRightEnd ? bottomRightEnd : halfWidth), edgeBottom);
        float bottomLeftLength = bottomLeftRadius * 1.28f;
        path.lineTo((halfWidth > bottomLeftLength ? bottomLeftLength : halfWidth) + left, edgeBottom);
        float bl83 = bottomLeftRadius * 0.83f;
        float bl67 = bottomLeftRadius * 0.67f;
        float bl04 = bottomLeftRadius * 0.04f;
        float bl51 = bottomLeftRadius * 0.51f;
        float bl13 = bottomLeftRadius * 0.13f;
        path.cubicTo(left + bl83, edgeBottom, left + bl67, edgeBottom - bl04, left + bl51, edgeBottom - bl13);
        float bl34 = bottomLeftRadius * 0.34f;
        float bl22 = bottomLeftRadius * 0.22f;
        path.cubicTo(left + bl34, edgeBottom - bl22, left + bl22, edgeBottom - bl34, left + bl13, edgeBottom - bl51);
        float bottomLeftEnd = height - bottomLeftLength;
        path.cubicTo(left + bl04, edgeBottom - bl67, left, edgeBottom - bl83, left, top + (halfHeight < bottomLeftEnd ? bottomLeftEnd : halfHeight));
        float topLeftLength = topLeftRadius * 1.28f;
        path.lineTo(left, (halfHeight > topLeftLength ? topLeftLength : halfHeight) + top);
        float tl83 = topLeftRadius * 0.83f;
        float tl04 = topLeftRadius * 0.04f;
        float tl67 = topLeftRadius * 0.67f;
        float tl13 = topLeftRadius * 0.13f;
        float tl51 = topLeftRadius * 0.51f;
        path.cubicTo(left, top + tl83, left + tl04, top + tl67, left + tl13, top + tl51);
        float tl34 = topLeftRadius * 0.34f;
        float tl22 = topLeftRadius * 0.22f;
        path.cubicTo(left + tl22, top + tl34, left + tl34, top + tl22, left + tl51, top + tl13);
        path.cubicTo(left + tl67, top + tl04, left + tl83, top, left + (halfWidth > topLeftLength ? topLeftLength : halfWidth), top);
        // close() draws the last straight run from the end of the top-left corner back to the
        // starting midpoint.
        path.close();
        return path;
    }
}
