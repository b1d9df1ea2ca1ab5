/*
 * Holds the animatable properties of a gradient-colored stroke for a Lottie animation and turns
 * them into content that can be drawn. The constructor stores each value once in a final field,
 * and the getters return those same references; no value is checked for null. toContent is the
 * only method with real behavior. It rebuilds the same data as the library's own GradientStroke
 * model and wraps that model in a GradientStrokeContent bound to the given drawable and layer. The
 * drawing itself is done by that content object, not by this class.
 */
package taurus;

import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.animation.content.Content;
import com.airbnb.lottie.animation.content.GradientStrokeContent;
import com.airbnb.lottie.model.animatable.AnimatableFloatValue;
import com.airbnb.lottie.model.animatable.AnimatableGradientColorValue;
import com.airbnb.lottie.model.animatable.AnimatableIntegerValue;
import com.airbnb.lottie.model.animatable.AnimatablePointValue;
import com.airbnb.lottie.model.content.ContentModel;
import com.airbnb.lottie.model.content.GradientType;
import com.airbnb.lottie.model.content.ShapeStroke;
import com.airbnb.lottie.model.layer.BaseLayer;

import java.util.List;

public class GradientStroke implements ContentModel {
  private final String name;
  private final GradientType gradientType;
  private final AnimatableIntegerValue opacity;
  private final AnimatableGradientColorValue gradientColor;

  private final AnimatablePointValue startPoint;
  private final AnimatablePointValue endPoint;

  private final AnimatableFloatValue offset;

  private final AnimatableFloatValue width;
  private final ShapeStroke.LineCapType capType;
  private final ShapeStroke.LineJoinType joinType;
  private final float miterLimit;
  private final List<AnimatableFloatValue> dashPattern;

  /**
   * The parameter order here puts startPoint and endPoint before gradientColor and opacity. The
   * library model built in toContent takes colors and opacity first, so callers must follow this
   * signature and not the library's.
   */
  public GradientStroke(String name, GradientType gradientType, AnimatablePointValue startPoint, AnimatablePointValue endPoint,
      AnimatableGradientColorValue gradientColor,
      AnimatableIntegerValue opacity, AnimatableFloatValue width, ShapeStroke.LineCapType capType,
      ShapeStroke.LineJoinType joinType, float miterLimit, List<AnimatableFloatValue> dashPattern,
      AnimatableFloatValue offset) {
    this.name = name;
    this.gradientType = gradientType;
    this.startPoint = startPoint;
    this.endPoint = endPoint;
    this.gradientColor = gradientColor;
    this.opacity = opacity;
    this.width = width;
    this.capType = capType;
    this.joinType = joinType;
    this.miterLimit = miterLimit;
    // The caller's list is stored by reference, so later changes the caller makes to it show up
    // through getDashPattern and in content built afterwards.
    this.dashPattern = dashPattern;
    this.offset = offset;
  }

  public String getName() {
    return name;
  }

  public ShapeStroke.LineCapType getCapType() {
    return capType;
  }

  public ShapeStroke.LineJoinType getJoinType() {
    return joinType;
  }

  public GradientType getGradientType() {
    return gradientType;
  }

  public AnimatablePointValue getStartPoint() {
    return startPoint;
  }

  public AnimatablePointValue getEndPoint() {
    return endPoint;
  }

  public AnimatableGradientColorValue getGradientColor() {
    return gradientColor;
  }

  public AnimatableIntegerValue getOpacity() {
    return opacity;
  }

  public AnimatableFloatValue getWidth() {
    return width;
  }

  public List<AnimatableFloatValue> getDashPattern() {
    return dashPattern;
  }

  public AnimatableFloatValue getOffset() {
    return offset;
  }

  public float getMiterLimit() {
    return miterLimit;
  }

  /**
   * Each call builds a new library model and a new GradientStrokeContent, so separate layers never
   * share one content object. The arguments are reordered into the library constructor's order:
   * name, type, colors, opacity, points, then stroke settings.
   */
  @Override public Content toContent(LottieDrawable drawable, BaseLayer layer) {
    return new GradientStrokeContent(drawable, layer, new com.airbnb.lottie.model.content.GradientStroke(name,
        gradientType, gradientColor, opacity, startPoint, endPoint, width, capType, joinType, miterLimit,
        dashPattern, offset));
  }
}
