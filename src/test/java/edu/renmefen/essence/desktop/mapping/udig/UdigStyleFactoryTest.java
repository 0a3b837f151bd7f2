/*
 * Checks the GeoTools styles that UdigStyleFactory builds. Each style must have one feature type
 * style, whose rules are read as a text rule followed by polygon fill rules. describe reduces each
 * fill rule to its column, bounds and colour, so a whole style is compared as a list of strings.
 */
package edu.renmefen.essence.desktop.mapping.udig;

import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import org.geotools.styling.LineSymbolizer;
import org.geotools.styling.PolygonSymbolizer;
import org.geotools.styling.Rule;
import org.geotools.styling.Style;
import org.geotools.styling.TextSymbolizer;
import org.junit.Test;
import org.opengis.filter.PropertyIsBetween;

public class UdigStyleFactoryTest {

	private final UdigStyleFactory factory = new UdigStyleFactory();

	@Test
	public void defaultStyleLabelsDemoRegionWithABlackOutline() {
		List<Rule> rules = rules(factory.getDefaultStyle());

		assertEquals(2, rules.size());
		assertEquals("DemoRegion", ((TextSymbolizer) rules.get(0).symbolizers().get(0)).getLabel().toString());
		LineSymbolizer line = (LineSymbolizer) rules.get(1).symbolizers().get(0);
		// evaluate with Color.class turns the stroke's colour expression into a java.awt.Color
		// that can be compared.
		assertEquals(Color.BLACK, line.getStroke().getColor().evaluate(null, Color.class));
	}

	@Test
	public void threeBandsFromZeroToTheRangesTop() {
		// Worked case for {50, 90}: the top value 90 is split from 0 into three bands of 30 (0-30,
		// 30-60, 60-90). Red and green step down by 85 (255, 170, 85) while blue stays 255, and
		// the lower value 50 appears in no bound.
		Rule[] rules = factory.getFillRuleForRangeAndColumn(new double[] { 50, 90 }, "VALUE");

		assertEquals(List.of("VALUE 0.0-30.0 java.awt.Color[r=255,g=255,b=255]",
				"VALUE 30.0-60.0 java.awt.Color[r=170,g=170,b=255]",
				"VALUE 60.0-90.0 java.awt.Color[r=85,g=85,b=255]"), describe(List.of(rules)));
	}

	@Test
	public void layerModelStyleIsTheLabelRuleThenAFillRuleForEachRange() {
		UdigLayerModel layerModel = new UdigLayerModel();
		layerModel.setDataColumn("VALUE");
		layerModel.setLabelColumn("NAME");
		layerModel.setRanges(new double[][] { { 0, 5 }, { 5, 10 } });
		layerModel.setColors(new Color[] { Color.RED, Color.GREEN });

		layerModel.createStyle();

		// Rule 0 is the label on NAME. The fill rules follow, one per range, each pairing
		// ranges[i] with colors[i].
		List<Rule> rules = rules(layerModel.getStyle());
		assertEquals("NAME", ((TextSymbolizer) rules.get(0).symbolizers().get(0)).getLabel().toString());
		// subList(1, size - 1) skips the label rule and the last rule, so the style must end with
		// one more rule after the fills. That rule's kind is not checked.
		assertEquals(List.of("VALUE 0.0-5.0 java.awt.Color[r=255,g=0,b=0]", "VALUE 5.0-10.0 java.awt.Color[r=0,g=255,b=0]"),
				describe(rules.subList(1, rules.size() - 1)));
	}

	private static List<Rule> rules(Style style) {
		// Every style must have exactly one feature type style, or the helper fails.
		assertEquals(1, style.featureTypeStyles().size());
		return style.featureTypeStyles().get(0).rules();
	}

	/** Each fill rule as its column, its bounds and its colour. */
	private static List<String> describe(List<Rule> rules) {
		List<String> described = new ArrayList<String>();
		for (Rule rule : rules) {
			// The casts expect each rule to have a PropertyIsBetween filter and a
			// PolygonSymbolizer first, so passing a label rule here throws ClassCastException.
			PropertyIsBetween between = (PropertyIsBetween) rule.getFilter();
			Color fill = ((PolygonSymbolizer) rule.symbolizers().get(0)).getFill().getColor().evaluate(null, Color.class);
			described.add(between.getExpression() + " " + between.getLowerBoundary() + "-" + between.getUpperBoundary() + " " + fill);
		}
		return described;
	}
}
