/*
 * Holds one parsed path command: its letter and its numbers. arcToBezier appends an elliptical arc
 * from (x0, y0) to (x1, y1) to a Path as cubic curves. cubicTo starts at the path's current point,
 * so the path must already be at (x0, y0).
 */
package vectorpath;

import android.graphics.Path;
import android.util.Log;

public final class PathSegment {
    public char type;
    public float[] params;

    // Approximates an elliptical arc (rotation theta in degrees) with cubic Bezier curves.
    public static void arcToBezier(Path p, float x0, float y0, float x1, float y1, float a, float b, float theta,
            boolean isMoreThanHalf, boolean isPositiveArc) {
        double thetaRad = Math.toRadians(theta);
        double cosTheta = Math.cos(thetaRad);
        double sinTheta = Math.sin(thetaRad);
        double e1x = x0;
        double e1y = y0;
        double ra = a;
        // Rotating both endpoints by -theta and dividing by the radii maps the ellipse onto a unit
        // circle; (dcx, dcy) is the start and (dx, dy) is the end in that space.
        double dcx = (e1y * sinTheta + e1x * cosTheta) / ra;
        double rb = b;
        double dcy = (e1y * cosTheta + -x0 * sinTheta) / rb;
        double ey = y1;
        double dx = (ey * sinTheta + x1 * cosTheta) / ra;
        double dy = (ey * cosTheta + -x1 * sinTheta) / rb;
        double dx2 = dcx - dx;
        double dy2 = dcy - dy;
        double centerx = (dcx + dx) / 2.0d;
        double centery = (dcy + dy) / 2.0d;
        double d2 = dy2 * dy2 + dx2 * dx2;
        if (d2 == 0.0d) {
            Log.w("PathParser", " Points are coincident");
            return;
        }
        // On the unit circle the center lies sqrt(1 - d2/4) from the chord midpoint. Dividing by
        // the chord length sqrt(d2) gives s, so (dx2, dy2) scaled by s and turned a quarter turn
        // is the offset to the center. disc is negative when d2 > 4, that is, when the chord is
        // longer than the diameter.
        double disc = (1.0d / d2) - 0.25d;
        if (disc < 0.0d) {
            Log.w("PathParser", "Points are too far apart " + d2);
            // The radii are scaled to just over half the chord, so the retry sees d2 just under 4:
            // d2 = 16 gives adjust of about 2.00001 and a new d2 of about 3.99996.
            float adjust = (float) (Math.sqrt(d2) / 1.99999d);
            arcToBezier(p, x0, y0, x1, y1, a * adjust, b * adjust, theta, isMoreThanHalf, isPositiveArc);
            return;
        }
        double s = Math.sqrt(disc);
        double sdx = dx2 * s;
        double sdy = s * dy2;
        double cx2;
        double cy2;
        // The two flags choose which of the two possible centers is used.
        if (isMoreThanHalf == isPositiveArc) {
            cx2 = centerx - sdy;
            cy2 = centery + sdx;
        } else {
            cx2 = centerx + sdy;
            cy2 = centery - sdx;
        }
        double eta0 = Math.atan2(dcy - cy2, dcx - cx2);
        double sweep = Math.atan2(dy - cy2, dx - cx2) - eta0;
        // Adds or subtracts a full turn, 2π, so that the sign of sweep matches isPositiveArc.
        if (isPositiveArc != (sweep >= 0.0d)) {
            if (sweep > 0.0d) {
                sweep -= 6.283185307179586d;
            } else {
                sweep += 6.283185307179586d;
            }
        }
        double cx3 = cx2 * ra;
        double cy3 = cy2 * rb;
        // The center, scaled back by the radii and rotated by theta, in path coordinates.
        double px = cx3 * cosTheta - cy3 * sinTheta;
        double py = cy3 * cosTheta + cx3 * sinTheta;
        // Each cubic covers at most π/4 of the sweep; a sweep of π gives 4 pieces.
        int segments = (int) Math.ceil(Math.abs(sweep * 4.0d / Math.PI));
        double cosEta1 = Math.cos(eta0);
        double sinEta1 = Math.sin(eta0);
        double negACos = -ra * cosTheta;
        double bSin = rb * sinTheta;
        // (dpx1, dpy1) is the derivative of the ellipse at eta0, which sets the direction of the
        // first control point.
        double dpx1 = negACos * sinEta1 - bSin * cosEta1;
        double negASin = -ra * sinTheta;
        double bCos = rb * cosTheta;
        double dpy1 = cosEta1 * bCos + sinEta1 * negASin;
        double anglePerSegment = sweep / segments;
        double eta1 = eta0;
        for (int k = 0; k < segments; k++) {
            double eta2 = eta1 + anglePerSegment;
            double sinEta2 = Math.sin(eta2);
            double cosEta2 = Math.cos(eta2);
            double e2x = ra * cosTheta * cosEta2 + px - bSin * sinEta2;
            double e2y = bCos * sinEta2 + (ra * sinTheta * cosEta2 + py);
            double ep2x = negACos * sinEta2 - bSin * cosEta2;
            double ep2y = cosEta2 * bCos + sinEta2 * negASin;
            double etaDiff = eta2 - eta1;
            double tanDiff2 = Math.tan(etaDiff / 2.0d);
            // Control points sit alpha times the tangent away from each end of the piece.
            double alpha = (Math.sqrt(tanDiff2 * 3.0d * tanDiff2 + 4.0d) - 1.0d) * Math.sin(etaDiff) / 3.0d;
            p.cubicTo((float) (dpx1 * alpha + e1x), (float) (dpy1 * alpha + e1y), (float) (e2x - alpha * ep2x),
                    (float) (e2y - alpha * ep2y), (float) e2x, (float) e2y);
            // The end point and its tangent become the start of the next piece.
            eta1 = eta2;
            e1y = e2y;
            dpy1 = ep2y;
            dpx1 = ep2x;
            e1x = e2x;
        }
    }
}
