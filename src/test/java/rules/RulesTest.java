/*
 * Pins down the static helpers behind date and place search, each with hand-checked inputs and
 * outputs. The date extractors turn free text into digit strings: yyyyMMdd, yyyyMM when no day is
 * given, MMdd, or a two-digit month. Null means nothing valid was found. The polygon checks cover
 * edges, concave outlines and negative coordinates. The distance checks cover the numeric and
 * string overloads and the value returned for bad input.
 */
package rules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.dateparse.DateExtractor;
import app.dateparse.MonthDayExtractor;
import app.dateparse.MonthExtractor;
import geo.polygon.GeoPoint;
import geo.polygon.PolygonUtils;
import geo3.DistanceCalculator;
import org.junit.Test;

/** The search and place rules that the pictures' dates and places rest on. */
public class RulesTest {

    @Test
    public void datesAreExtractedFromFreeText() {
        // Dash, 年/月/日 and slash separators all produce the same digit form. With only a year and a
        // month, six digits come back.
        assertEquals("20231225", DateExtractor.extractDate("拍摄于2023-12-25的照片"));
        assertEquals("20241205", DateExtractor.extractDate("2024年12月5日"));
        assertEquals("202312", DateExtractor.extractDate("2023/12 旅行"));
        // an impossible day is skipped, not rolled over
        assertNull(DateExtractor.extractDate("2023-02-30"));
        // Month and day are zero-padded to two digits each, so 2月13日 gives "0213".
        assertEquals("0213", MonthDayExtractor.extractMonthDay("活动定于2月13日举行"));
        assertNull(MonthDayExtractor.extractMonthDay("今天天气不错"));
        // A month written in Chinese numerals is converted: 十一月 gives "11". Month 13 is out of
        // range, so it returns null, as does an empty string.
        assertEquals("11", MonthExtractor.extractMonthValue("十一月"));
        assertNull(MonthExtractor.extractMonthValue("13月"));
        assertNull(MonthExtractor.extractMonthValue(""));
    }

    @Test
    public void pointsInsideAndOutsideAPolygon() {
        // The square repeats its first vertex to close the ring. (0,5) lies on the left edge and
        // counts as inside.
        GeoPoint[] square = {new GeoPoint(0, 0), new GeoPoint(10, 0), new GeoPoint(10, 10),
                new GeoPoint(0, 10), new GeoPoint(0, 0)};
        assertTrue(PolygonUtils.isPointInPolygon(new GeoPoint(5, 5), square));
        assertTrue(PolygonUtils.isPointInPolygon(new GeoPoint(0, 5), square));
        assertFalse(PolygonUtils.isPointInPolygon(new GeoPoint(11, 5), square));
        // inside the bounding box but outside a concave outline
        GeoPoint[] ell = {new GeoPoint(0, 0), new GeoPoint(10, 0), new GeoPoint(10, 4),
                new GeoPoint(4, 4), new GeoPoint(4, 10), new GeoPoint(0, 10)};
        // In the L shape, (8,8) lies in the cut-out corner above the horizontal arm, so it is
        // outside. (2,8) lies in the vertical arm, so it is inside. These calls use the overload
        // that takes plain x and y.
        assertFalse(PolygonUtils.isPointInPolygon(8, 8, ell));
        assertTrue(PolygonUtils.isPointInPolygon(2, 8, ell));
    }

    @Test
    public void datesWithoutLeadingZerosAreExtracted() {
        // A single-digit month or day is padded, so 2024-1-05 and 2024/1/5 both give 20240105.
        assertEquals("20240105", DateExtractor.extractDate("活动定于2024-1-05举行"));
        assertEquals("20240105", DateExtractor.extractDate("2024/1/5"));
    }

    @Test
    public void aPointOnASlantedEdgeIsInside() {
        GeoPoint[] triangle = {new GeoPoint(0, 0), new GeoPoint(10, 0), new GeoPoint(0, 10)};
        assertTrue(PolygonUtils.isPointInPolygon(new GeoPoint(5, 5), triangle));
        // (5,5) satisfies x + y = 10, the slanted edge. Both overloads must treat a point on that
        // edge as inside.
        assertTrue(PolygonUtils.isPointInPolygon(5, 5, triangle));
        // west of Greenwich and south of the equator every coordinate is negative
        GeoPoint[] west = {new GeoPoint(-10, -10), new GeoPoint(-5, -10), new GeoPoint(-5, -5), new GeoPoint(-10, -5)};
        // (-2,-2) has larger values than the box's maximum of -5 on both axes, so it lies outside
        // the box.
        assertFalse(PolygonUtils.isPointInRectangle(-2, -2, west));
    }

    @Test
    public void distanceBetweenCoordinates() {
        // one degree of latitude is about 111.19 km
        assertEquals(111194.93, DistanceCalculator.calculateDistance(0, 0, 0, 1), 0.01);
        // The string overload must parse to exactly the same result as the double overload, hence
        // a delta of 0.
        assertEquals(DistanceCalculator.calculateDistance(118.7168121, 32.0356026, 118.72, 32.04),
                DistanceCalculator.calculateDistance("118.7168121", "32.0356026", "118.72", "32.04"), 0);
        // Text that cannot be parsed gives -1.0 instead of throwing.
        assertEquals(-1.0, DistanceCalculator.calculateDistance("x", "1", "2", "3"), 0);
    }
}
