package taurus;

import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.model.content.GradientType;
import com.airbnb.lottie.model.content.ShapeStroke;

import java.util.List;

public class GradientStroke implements Content {
  private final String name;
  private final GradientType gradientType;
  private final GradientValue opacity;
  private final GradientValue gradientColor;

  private final StartPointValue startPoint;
  private final EndPointValue endPoint;

  private final StrokeValue offset;

  private final StrokeValue width;
  private final ShapeStroke.LineCapType capType;
  private final ShapeStroke.LineJoinType joinType;
  private final float miterLimit;
  private final List<StrokeValue> dashPattern;

  public GradientStroke(String name, GradientType gradientType, StartPointValue startPoint, EndPointValue endPoint,
      GradientValue gradientColor,
      GradientValue opacity, StrokeValue width, ShapeStroke.LineCapType capType,
      ShapeStroke.LineJoinType joinType, float miterLimit, List<StrokeValue> dashPattern,
      StrokeValue offset) {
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

  public StartPointValue getStartPoint() {
    return startPoint;
  }

  public EndPointValue getEndPoint() {
    return endPoint;
  }

  public GradientValue getGradientColor() {
    return gradientColor;
  }

  public GradientValue getOpacity() {
    return opacity;
  }

  public StrokeValue getWidth() {
    return width;
  }

  public List<StrokeValue> getDashPattern() {
    return dashPattern;
  }

  public StrokeValue getOffset() {
    return offset;
  }

  public float getMiterLimit() {
    return miterLimit;
  }

  @Override public DrawableContent toContent(LottieDrawable drawable, DrawingLayer layer) {
    return new GradientStrokeDrawer(drawable, layer, this);
  }
}
