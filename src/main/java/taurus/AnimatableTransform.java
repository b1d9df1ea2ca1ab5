package taurus;

import android.graphics.PointF;

import com.airbnb.lottie.LottieDrawable;

public class AnimatableTransform implements Content {
    private final PointProperty anchorPoint;
    private final AnimatableProperty<PointF, PointF> position;
    private final ScaleProperty scale;
    private final FloatProperty rotation;
    private final IntProperty opacity;

    private final FloatProperty skew;
    private final FloatProperty skewAngle;

    public AnimatableTransform() {
        this(new PointProperty(), new PointProperty(), new ScaleProperty(),
                new FloatProperty(), new IntProperty(),
        new FloatProperty(), new FloatProperty());
    }

    public AnimatableTransform(PointProperty anchorPoint,
                               AnimatableProperty<PointF, PointF> position,
                               ScaleProperty scale,
                               FloatProperty rotation,
                               IntProperty opacity,
                               FloatProperty skew,
                               FloatProperty skewAngle) {
        this.anchorPoint = anchorPoint;
        this.position = position;
        this.scale = scale;
        this.rotation = rotation;
        this.opacity = opacity;
        this.skew = skew;
        this.skewAngle = skewAngle;
    }

    public PointProperty getAnchorPoint() {
        return anchorPoint;
    }

    public AnimatableProperty<PointF, PointF> getPosition() {
        return position;
    }

    public ScaleProperty getScale() {
        return scale;
    }

    public FloatProperty getRotation() {
        return rotation;
    }

    public IntProperty getOpacity() {
        return opacity;
    }

    public FloatProperty getSkew() {
        return skew;
    }

    public FloatProperty getSkewAngle() {
        return skewAngle;
    }

    @Override
    public ContentItem toContent(LottieDrawable drawable, LayerNode layer) {
        return null;
    }

    public TransformAnimation createAnimation() {
        return new TransformAnimation(this);
    }
}
