/*
 * Builds GeoTools styles for uDig layers from three kinds of rules. These are centred black text
 * labels with a white halo, polygon fills chosen by a value range on a data column, and a thin
 * black outline. getStyleForLayerModel combines them into one feature type style from a layer
 * model's settings.
 */
package edu.renmefen.essence.desktop.mapping.udig;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import org.geotools.factory.CommonFactoryFinder;
import org.geotools.util.factory.GeoTools;
import org.geotools.styling.FeatureTypeStyle;
import org.geotools.styling.Fill;
import org.geotools.styling.LineSymbolizer;
import org.geotools.styling.PolygonSymbolizer;
import org.geotools.styling.Rule;
import org.geotools.styling.Style;
import org.geotools.styling.StyleBuilder;
import org.geotools.styling.TextSymbolizer;
import org.opengis.filter.Filter;
import org.opengis.filter.FilterFactory2;

public class UdigStyleFactory {
	
	private StyleBuilder styleBuilder;
	
	public UdigStyleFactory() {
		styleBuilder= new StyleBuilder();
	}
	
	public Rule getDefaultLineRule() {
		
		LineSymbolizer line = styleBuilder.createLineSymbolizer(Color.BLACK, 1.0);
		return styleBuilder.createRule( line );
	
	}
	
	public Style getDefaultStyle() {
		
		Rule textRule = getDefaultTextRule();
		Rule lineRule = getDefaultLineRule();
		
		Rule props[] = new Rule[] {textRule, lineRule};
		
		// The default style labels features from the DemoRegion attribute and then draws the line
		// rule, keeping the array's order.
		FeatureTypeStyle fts = styleBuilder.createFeatureTypeStyle("Feature", props);
		Style style = styleBuilder.createStyle();
		style.featureTypeStyles().add(fts);
	
		return style;
	}
	
	public Rule getDefaultTextRule() {
		
		TextSymbolizer textSym = styleBuilder.createTextSymbolizer(Color.BLACK, styleBuilder.createFont("Arial",false,false,9.0),"DemoRegion");
		textSym.setHalo(styleBuilder.createHalo(Color.WHITE, 1.0));		
		// An anchor of 0.5, 0.5 centres the label on its point, with no displacement and no
		// rotation.
		textSym.setLabelPlacement( styleBuilder.createPointPlacement( .5, .5, 0, 0, 0 ));
	
		return styleBuilder.createRule( textSym );
	}
	
	public Rule getFillRuleForRangeAndColorAndColumn(double[] range, Color color, String column) {
		
		FilterFactory2 ff = CommonFactoryFinder.getFilterFactory2( GeoTools.getDefaultHints() );
		
		Fill fill = styleBuilder.createFill( color, 1.0);
		PolygonSymbolizer symbolizer = styleBuilder.createPolygonSymbolizer();
		symbolizer.setFill( fill );
		Rule rule = styleBuilder.createRule( symbolizer );
		// The between filter matches values from range[0] to range[1] with both ends included, so
		// range needs at least two entries.
		Filter filter = ff.between(ff.property(column), ff.literal(range[0]), ff.literal(range[1]));
		
		
		rule.setFilter(filter);
		
		return rule;
	}
	
	
	
	public Rule[] getFillRuleForRangeAndColumn(double[] range, String column) {
		// Only range[1] is read: the bands always start at 0 and split 0 to max into numEntries
		// equal parts.
		double max = range[1];
		int numEntries = 3;
		double interval = max/numEntries;
			
		List<Rule> rules = new ArrayList<Rule>();
		
		FilterFactory2 ff = CommonFactoryFinder.getFilterFactory2( GeoTools.getDefaultHints() );
		
		
		int r=255;
		int g=255;
		int b=255;
		
		// 255/numEntries is integer division, giving 85 here, so the three fills are
		// (255,255,255), (170,170,255) and (85,85,255), from white toward blue.
		double colorInterval= 255/numEntries;
		
		for(int i=0; i<numEntries; i++) {
			System.out.println((r-i*colorInterval)+" "+(g-i*colorInterval)+" "+b);
			Fill fill = styleBuilder.createFill( new Color(r-(int)(i*colorInterval), g-(int)(i*colorInterval), b) , 1.0);
			PolygonSymbolizer symbolizer = styleBuilder.createPolygonSymbolizer();
			symbolizer.setFill( fill );
			Rule rule = styleBuilder.createRule( symbolizer );
			// With max 90 the bands are 0 to 30, 30 to 60 and 60 to 90. Because the bounds are
			// shared, a value of exactly 30 matches two rules.
			Filter filter = ff.between(ff.property(column), ff.literal(i*interval), ff.literal((i+1)*interval));
			
			
			rule.setFilter(filter);
				
			rules.add(rule);
		}
		return rules.toArray(new Rule[]{});
		
		
	}
	
	public Style getStyleForLayerModel(UdigLayerModel layerModel) {
		
		List<Rule> rules = new ArrayList<Rule>();
		
		double[][] ranges = layerModel.getRanges();
		Color[] colors =    layerModel.getColors();
		String dataColumn = layerModel.getDataColumn();
		
		// Rules keep list order: the label rule first, then one fill per range, then the outline.
		rules.add(getTextRuleForColumn(layerModel.getLabelColumn()));
		
		for(int i=0; i<ranges.length; i++) {
			// colors is indexed in step with ranges, so it needs at least as many entries as
			// ranges or this throws ArrayIndexOutOfBoundsException.
			rules.add(getFillRuleForRangeAndColorAndColumn( ranges[i], colors[i],  dataColumn));
		}
		
		
		rules.add(getDefaultLineRule());
		
		Rule[] rulesArray = new Rule[rules.size()];
		
		rules.toArray(rulesArray);
		
		Style style = styleBuilder.createStyle();
		
		FeatureTypeStyle featureTypeStyle = styleBuilder.createFeatureTypeStyle("Feature", rulesArray);
		style.featureTypeStyles().add(featureTypeStyle);
		
		return style;
		
		
	}
	
	public Rule getTextRuleForColumn(String column) {
		// Same as the default text rule, except that the label comes from the given column.
		TextSymbolizer textSym = styleBuilder.createTextSymbolizer(Color.BLACK, styleBuilder.createFont("Arial",false,false,9.0),column);
		textSym.setHalo(styleBuilder.createHalo(Color.WHITE, 1.0));		
		textSym.setLabelPlacement( styleBuilder.createPointPlacement( .5, .5, 0, 0, 0 ));
	
		return styleBuilder.createRule( textSym );
	}
}
