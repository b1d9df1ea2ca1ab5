/*
 * Bundles the seven animatable transform properties of a layer (anchor point, position, scale,
 * rotation, opacity, skew and skew angle) as a Lottie content model whose values are fixed at
 * construction and read through getters. createAnimation is how these values become a running
 * TransformKeyframeAnimation. It builds the animation through Lottie's own AnimatableTransform
 * model.
 */
package taurus;

import android.graphics.PointF;

import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.animation.content.Content;
import com.airbnb.lottie.animation.keyframe.TransformKeyframeAnimation;
import com.airbnb.lottie.model.animatable.AnimatableFloatValue;
import com.airbnb.lottie.model.animatable.AnimatableIntegerValue;
import com.airbnb.lottie.model.animatable.AnimatablePathValue;
import com.airbnb.lottie.model.animatable.AnimatableScaleValue;
import com.airbnb.lottie.model.animatable.AnimatableValue;
import com.airbnb.lottie.model.content.ContentModel;
import com.airbnb.lottie.model.layer.BaseLayer;
import com.airbnb.lottie.value.Keyframe;
import com.airbnb.lottie.value.ScaleXY;

import java.util.Collections;

public class AnimatableTransform implements ContentModel {
    private final AnimatablePathValue anchorPoint;
    private final AnimatableValue<PointF, PointF> position;
    private final AnimatableScaleValue scale;
    private final AnimatableFloatValue rotation;
    private final AnimatableIntegerValue opacity;

    private final AnimatableFloatValue skew;
    private final AnimatableFloatValue skewAngle;

    /**
     * Defaults: scale starts at 1×1, and rotation, skew and skew angle each hold a single keyframe
     * of 0. Anchor point, position and opacity come from their no-argument constructors.
     */
    public AnimatableTransform() {
        this(new AnimatablePathValue(), new AnimatablePathValue(), new AnimatableScaleValue(new ScaleXY(1f, 1f)),
                new AnimatableFloatValue(Collections.singletonList(new Keyframe<>(0f))), new AnimatableIntegerValue(),
        new AnimatableFloatValue(Collections.singletonList(new Keyframe<>(0f))), new AnimatableFloatValue(Collections.singletonList(new Keyframe<>(0f))));
    }

    /**
     * Stores each argument as given; none is checked for null.
     */
    public AnimatableTransform(AnimatablePathValue anchorPoint,
                               AnimatableValue<PointF, PointF> position,
                               AnimatableScaleValue scale,
                               AnimatableFloatValue rotation,
                               AnimatableIntegerValue opacity,
                               AnimatableFloatValue skew,
                               AnimatableFloatValue skewAngle) {
        this.anchorPoint = anchorPoint;
        this.position = position;
        this.scale = scale;
        this.rotation = rotation;
        this.opacity = opacity;
        this.skew = skew;
        this.skewAngle = skewAngle;
    }

    public AnimatablePathValue getAnchorPoint() {
        return anchorPoint;
    }

    public AnimatableValue<PointF, PointF> getPosition() {
        return position;
    }

    public AnimatableScaleValue getScale() {
        return scale;
    }

    public AnimatableFloatValue getRotation() {
        return rotation;
    }

    public AnimatableIntegerValue getOpacity() {
        return opacity;
    }

    public AnimatableFloatValue getSkew() {
        return skew;
    }

    public AnimatableFloatValue getSkewAngle() {
        return skewAngle;
    }

    /**
     * Returns no Content; the transform is used through createAnimation instead of as drawable
     * content.
     */
    @Override
    public Content toContent(LottieDrawable drawable, BaseLayer layer) {
        return null;
    }

    /**
     * Copies five of the stored values into Lottie's AnimatableTransform and passes null for its
     * last two slots, so the skew and skew angle held here do not reach the animation. Each call
     * builds a new animation object.
     */
    public TransformKeyframeAnimation createAnimation() {
        return new TransformKeyframeAnimation(new com.airbnb.lottie.model.animatable.AnimatableTransform(
                anchorPoint, position, scale, rotation, opacity, null, null));
    }
}
