/*
 * Converts the document model's colors, gradients, bounds, points, insets, fonts, strokes and
 * cursors into AWT objects, and AWT key and mouse events back into the model's key strokes and
 * modifiers. All members are static. The shared state is a key-code table, a font cache, a kerning
 * attribute map and three prebuilt strokes of width 1. Gradients take the longest path: toPaint
 * measures the gradient axis with gradientSize, subtracts fixed-size transitions with
 * applyTransitions, then spreads what is left over the "remaining" transitions while building the
 * strictly increasing stop fractions that the AWT multi-stop paints need.
 */
package com.calnolio.awt._internal;

import com.calnolio.base.collection.list.IList;
import com.calnolio.base.collection.map.IMap;
import com.calnolio.base.collection.map.IMapBuilder;
import com.calnolio.base.collection.map.WMap;
import com.calnolio.base.collection.set.ISet;
import com.calnolio.base.collection.set.ISetBuilder;
import com.calnolio.base.numeric.Numerics;
import com.calnolio.base.sugar.ShouldNeverHappenException;
import com.calnolio.document.attribute.ColorGradient;
import com.calnolio.document.attribute.px.PxBounds;
import com.calnolio.document.attribute.px.PxColorGradient;
import com.calnolio.document.attribute.px.PxColorTransition;
import com.calnolio.document.attribute.px.PxDashedStroke;
import com.calnolio.document.attribute.px.PxDottedStroke;
import com.calnolio.document.attribute.px.PxDoubleStroke;
import com.calnolio.document.attribute.px.PxFont;
import com.calnolio.document.attribute.px.PxInsets;
import com.calnolio.document.attribute.px.PxPoint;
import com.calnolio.document.attribute.px.PxSolidStroke;
import com.calnolio.document.attribute.px.PxStroke;
import com.calnolio.document.event.Key;
import com.calnolio.document.event.KeyLocation;
import com.calnolio.document.event.KeyStroke;
import com.calnolio.document.event.Modifier;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Insets;
import java.awt.LinearGradientPaint;
import java.awt.MultipleGradientPaint;
import java.awt.Paint;
import java.awt.Point;
import java.awt.RadialGradientPaint;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.font.TextAttribute;
import java.util.HashMap;
import java.util.Map;

import javax.swing.text.StyleContext;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Static helpers only; the private constructor below keeps the class from being instantiated.
 */
final class AwtConverter {

  /**
   * Built once at class load. toKeyStroke consults it before falling back to the event's key
   * character.
   */
  private static final IMap<Integer, Key> keysByCode = buildKeyMap();
  /**
   * Holds only kerning-on, put there by the static block. toFont passes it to deriveFont for fonts
   * whose kerning is NORMAL.
   */
  private static final Map<TextAttribute, Object> fontAttributes = new HashMap<>();
  /**
   * Filled lazily by toFont, keyed by the model font.
   */
  private static final WMap<PxFont, Font> fontCache = WMap.of();
  /**
   * BasicStroke is immutable, so these width-1 instances can be handed to every caller; toStroke
   * builds new strokes only for other widths.
   */
  private static final Stroke solidStroke = createSolidStroke(1);
  private static final Stroke dashedStroke = createDashedStroke(1);
  private static final Stroke dottedStroke = createDottedStroke(1);

  // extended modifier masks of mouse buttons 4 and 5, which InputEvent has no named constants for
  private static final int button4Mask = 16384;
  private static final int button5Mask = 32768;

  static {
    fontAttributes.put(TextAttribute.KERNING, TextAttribute.KERNING_ON);
  }

  private AwtConverter() {
  }

  @NotNull
  static Color toAwtColor(@NotNull com.calnolio.document.attribute.Color color) {
    // Channels are passed as red, green, blue, alpha; AWT's int constructor throws
    // IllegalArgumentException for any channel outside 0 to 255.
    return new Color(color.red(), color.green(), color.blue(), color.alpha());
  }

  @NotNull
  static Paint toPaint(@NotNull PxColorGradient gradient, @NotNull PxBounds bounds) {
    // With one transition, a plain two-color paint spans the whole bounds and the transition's own
    // size is ignored. The start color sits on the edge named first by the direction, for example
    // the right edge for RIGHT_TO_LEFT.
    if (gradient.transitions.size() == 1) {
      var startColor = toAwtColor(gradient.startColor);
      var endColor = toAwtColor(gradient.transitions.first().endColor);
      return switch (gradient.direction) {
        case LEFT_TO_RIGHT -> new GradientPaint(bounds.x, bounds.y, startColor, bounds.x2(), bounds.y, //
                endColor);
        case RIGHT_TO_LEFT -> new GradientPaint(bounds.x2(), bounds.y, startColor, bounds.x, bounds.y, //
                endColor);
        case TOP_TO_BOTTOM -> new GradientPaint(bounds.x, bounds.y, startColor, bounds.x, bounds.y2(), //
                endColor);
        case BOTTOM_TO_TOP -> new GradientPaint(bounds.x, bounds.y2(), startColor, bounds.x, bounds.y, //
                endColor);
        // This RadialGradientPaint constructor centers the gradient in the rectangle and stretches
        // it to the rectangle's shape.
        case RADIAL_FROM_CENTER -> new RadialGradientPaint(toRectangle(bounds), new float[] {0, 1},
                new Color[] {startColor, endColor}, MultipleGradientPaint.CycleMethod.NO_CYCLE);
        default -> throw new ShouldNeverHappenException();
      };
    }

    var transitions = gradient.transitions;
    // Stop 0 is the start color at fraction 0; stop i+1 is the end color of transition i, so both
    // arrays are one longer than the transition list.
    var colors = new Color[transitions.size() + 1];
    colors[0] = toAwtColor(gradient.startColor);
    var fractions = new float[transitions.size() + 1];
    fractions[0] = 0;
    final int gradientSize = gradientSize(bounds, gradient.direction);
    // Pixels along the axis that absolute and relative transitions leave unclaimed; this can be
    // zero or negative when they overfill the axis.
    int spaceLeft = applyTransitions(transitions, gradientSize);
    // The count includes the last transition when it is remaining, even though the loop pins that
    // one to 1 instead of sizing it. Example: width 200 with [absolute 40, remaining, remaining]
    // leaves 160 over two transitions, which gives stops 0, 0.2, 0.6 and 1.
    int remainingCount = 0;
    for (var transition : transitions) {
      if (transition.isRemaining()) {
        remainingCount++;
      }
    }
    // Running end of the previous stop; each non-final transition adds its share to it.
    var nextFraction = fractions[0];
    for (int i = 0; i < transitions.size(); i++) {
      PxColorTransition transition = transitions.get(i);
      colors[i + 1] = toAwtColor(transition.endColor);
      // The final stop always lands on 1, whatever its transition asks for, so the colors always
      // reach the far edge.
      if (i == transitions.size() - 1) {
        fractions[i + 1] = 1;
        break;
      }

      float fraction = nextFraction;
      if (transition.isRemaining()) {
        // When nothing is left over, a remaining transition adds nothing and its stop would equal
        // the previous one; the nudge below then moves it by 0.001.
        if (spaceLeft > 0) {
          // The remaining transitions share the leftover space equally, rounded to two decimals:
          // 100 left of 200 adds 0.5 to the previous fraction when one transition takes it.
          float relative = (float) spaceLeft / remainingCount / gradientSize;
          fraction = (float) Numerics.minOf(1, fraction + Numerics.round(relative, 2));
        }
      } else if (transition.isAbsolute()) {
        // An absolute pixel size becomes a fraction of the axis, for example 50 of 200 adds 0.25.
        float relative = (float) transition.absolute() / gradientSize;
        fraction = (float) Numerics.minOf(1, fraction + relative);
      } else if (transition.isRelative()) {
        // A relative size is already a fraction of the whole axis and is added as is.
        float relative = (float) transition.relative();
        fraction = (float) Numerics.minOf(1, fraction + relative);
      }

      // after rounding, fractions might not be exactly greater than previous; adjust here
      if (fraction >= 1) {
        // Leaves 0.001 for each stop still to come, so later stops stay strictly increasing. With
        // four transitions, if stop 2 reaches 1 it becomes 0.998, stop 3 becomes 0.999, and the
        // last is 1.
        fraction = 1 - 0.001f * (transitions.size() - 1 - i);
      } else if (fraction == nextFraction) {
        // The AWT multi-stop paints throw IllegalArgumentException for fractions that do not
        // strictly increase.
        fraction += 0.001f;
      }
      // Rounded to three decimals, and the next iteration builds on the rounded value, so rounding
      // does not drift between stops.
      nextFraction = (float) Numerics.round(fraction, 3);
      fractions[i + 1] = nextFraction;
    }

    // Same start and end points per direction as the single-transition case, now with all stops.
    return switch (gradient.direction) {
      case LEFT_TO_RIGHT -> new LinearGradientPaint(bounds.x, bounds.y, bounds.x2(), bounds.y, //
              fractions, colors);
      case RIGHT_TO_LEFT -> new LinearGradientPaint(bounds.x2(), bounds.y, bounds.x, bounds.y, //
              fractions, colors);
      case TOP_TO_BOTTOM -> new LinearGradientPaint(bounds.x, bounds.y, bounds.x, bounds.y2(), //
              fractions, colors);
      case BOTTOM_TO_TOP -> new LinearGradientPaint(bounds.x, bounds.y2(), bounds.x, bounds.y, //
              fractions, colors);
      case RADIAL_FROM_CENTER -> new RadialGradientPaint(toRectangle(bounds), fractions,
              colors, MultipleGradientPaint.CycleMethod.NO_CYCLE);
      default -> throw new ShouldNeverHappenException();
    };
  }

  static Rectangle toRectangle(PxBounds bounds) {
    return new Rectangle(bounds.x, bounds.y, bounds.width, bounds.height);
  }

  static PxBounds toPxBounds(@NotNull Rectangle rectangle) {
    return PxBounds.of(rectangle.x, rectangle.y, rectangle.width, rectangle.height);
  }

  static PxPoint toPxPoint(@NotNull Point point) {
    return PxPoint.of(point.x, point.y);
  }

  static PxInsets toPxInsets(Insets insets) {
    return PxInsets.of(insets.top, insets.left, insets.bottom, insets.right);
  }

  @SuppressWarnings({"MagicConstant", "ConstantConditions"})
  @NotNull
  static Font toFont(PxFont font) {
    return fontCache.presentReturningValue(font, () -> {
      var name = font.family.name();
      var style = 0;
      if (font.style == com.calnolio.document.attribute.Font.Style.ITALIC) {
        style += java.awt.Font.ITALIC;
      }
      if (font.weight == com.calnolio.document.attribute.Font.Weight.BOLD) {
        style += java.awt.Font.BOLD;
      }
      // Scales the size by 96/72 and rounds, so 12 becomes 16 and 10.5 becomes 14.
      var size = (int) Numerics.round(font.size * 96.0 / 72.0);
      // Any style or weight other than ITALIC or BOLD leaves the style bits 0, which is
      // Font.PLAIN.
      var awtFont = StyleContext.getDefaultStyleContext().getFont(name, style, size);
      if (font.kerning == com.calnolio.document.attribute.Font.Kerning.NORMAL) {
        // deriveFont returns a new Font with kerning on; for other kerning values the font keeps
        // its default attributes.
        awtFont = awtFont.deriveFont(fontAttributes);
      }
      return awtFont;
    });
  }

  @NotNull
  static Stroke toStroke(@NotNull PxStroke stroke) {
    if (stroke instanceof PxSolidStroke) {
      // Width 1 reuses the shared instance; any other width allocates a new stroke on each call.
      return stroke.width == 1 ? solidStroke : createSolidStroke(stroke.width);
    } else if (stroke instanceof PxDashedStroke) {
      return stroke.width == 1 ? dashedStroke : createDashedStroke(stroke.width);
    } else if (stroke instanceof PxDottedStroke) {
      return stroke.width == 1 ? dottedStroke : createDottedStroke(stroke.width);
    } else if (stroke instanceof PxDoubleStroke) {
      throw new UnsupportedOperationException("please implement");
    } else {
      // Stroke types not tested above are rejected with this exception.
      throw new ShouldNeverHappenException();
    }
  }

  static Cursor toCursor(com.calnolio.document.attribute.Cursor cursor) {
    // Each model cursor maps to one predefined AWT cursor; values not listed here throw.
    return switch (cursor) {
      case DEFAULT -> Cursor.getDefaultCursor();
      case INPUT -> Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR);
      case HAND -> Cursor.getPredefinedCursor(Cursor.HAND_CURSOR);
      case RESIZE_LEFT_RIGHT -> Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR);
      case RESIZE_TOP_BOTTOM -> Cursor.getPredefinedCursor(Cursor.N_RESIZE_CURSOR);
      case RESIZE_BOTTOM_LEFT_TOP_RIGHT -> Cursor.getPredefinedCursor(Cursor.SW_RESIZE_CURSOR);
      case RESIZE_TOP_LEFT_BOTTOM_RIGHT -> Cursor.getPredefinedCursor(Cursor.NW_RESIZE_CURSOR);
      default -> throw new ShouldNeverHappenException();
    };
  }

  @NotNull
  static KeyStroke toKeyStroke(KeyEvent event) {
    // Only press and release carry a usable key code. The assert runs only with assertions
    // enabled; otherwise any other event type is treated as a release below.
    assert event.getID() == KeyEvent.KEY_PRESSED || event.getID() == KeyEvent.KEY_RELEASED;
    var modifiers = toModifiers(event);
    // The table lookup comes first. Codes it lacks fall back to the typed character, and when that
    // is CHAR_UNDEFINED the key stays null and is passed to KeyStroke.of as null.
    @Nullable Key key = keysByCode.getOrNull(event.getKeyCode());
    if (key == null) {
      char c = event.getKeyChar();
      if (c != KeyEvent.CHAR_UNDEFINED) {
        key = Key.ofKeyChar(c);
      }
    }
    var direction = event.getID() == KeyEvent.KEY_PRESSED
            ? KeyStroke.Direction.DOWN : KeyStroke.Direction.UP;
    return KeyStroke.of(key, toKeyLocation(event), direction, modifiers);
  }

  @SuppressWarnings("MagicConstant")
  static ISet<Modifier> toModifiers(InputEvent event) {
    // Extended modifiers report keys and mouse buttons held down at the time of the event, not the
    // button that changed.
    var mask = event.getModifiersEx();
    if (mask == 0) {
      // Common case with nothing held; it skips the builder and the toolkit query.
      return ISet.of();
    }
    var builder = ISetBuilder.<Modifier>of();
    if (isMaskSet(mask, InputEvent.SHIFT_DOWN_MASK)) {
      builder.inject(Modifier.SHIFT);
    }
    // The toolkit's menu-shortcut mask is Ctrl on most platforms and Command on macOS, so CONTROL
    // follows the shortcut key rather than the physical Ctrl key. Bits not tested here are
    // dropped.
    if (isMaskSet(mask, Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx())) {
      builder.inject(Modifier.CONTROL);
    }
    if (isMaskSet(mask, InputEvent.ALT_DOWN_MASK)) {
      builder.inject(Modifier.ALT);
    }
    if (isMaskSet(mask, InputEvent.BUTTON1_DOWN_MASK)) {
      builder.inject(Modifier.BUTTON_1);
    }
    if (isMaskSet(mask, InputEvent.BUTTON2_DOWN_MASK)) {
      builder.inject(Modifier.BUTTON_2);
    }
    if (isMaskSet(mask, InputEvent.BUTTON3_DOWN_MASK)) {
      builder.inject(Modifier.BUTTON_3);
    }
    if (isMaskSet(mask, button4Mask)) {
      builder.inject(Modifier.BUTTON_4);
    }
    if (isMaskSet(mask, button5Mask)) {
      builder.inject(Modifier.BUTTON_5);
    }
    return builder.build();
  }

  @NotNull
  static Modifier toModifier(MouseEvent event) {
    // getButton reports the button whose state changed, unlike toModifiers, which reads every held
    // button. Buttons 4 and 5 have no named constants, and NOBUTTON or higher numbers become
    // UNKNOWN_BUTTON.
    return switch (event.getButton()) {
      case MouseEvent.BUTTON1 -> Modifier.BUTTON_1;
      case MouseEvent.BUTTON2 -> Modifier.BUTTON_2;
      case MouseEvent.BUTTON3 -> Modifier.BUTTON_3;
      case 4 -> Modifier.BUTTON_4;
      case 5 -> Modifier.BUTTON_5;
      default -> Modifier.UNKNOWN_BUTTON;
    };
  }

  /**
   * Gives the axis length in pixels: width for horizontal directions, height for vertical ones,
   * and the larger side for radial gradients.
   */
  private static int gradientSize(@NotNull PxBounds bounds, ColorGradient.Direction direction) {
    if (direction == ColorGradient.Direction.LEFT_TO_RIGHT
            || direction == ColorGradient.Direction.RIGHT_TO_LEFT) {
      return bounds.width;
    } else if (direction == ColorGradient.Direction.TOP_TO_BOTTOM
            || direction == ColorGradient.Direction.BOTTOM_TO_TOP) {
      return bounds.height;
    } else {
      assert direction == ColorGradient.Direction.RADIAL_FROM_CENTER;
      return Numerics.maxOf(bounds.width, bounds.height);
    }
  }

  /**
   * Subtracts every sized transition from the axis length and returns the leftover pixels for
   * remaining transitions. Relative sizes are taken of the original length and truncated to int by
   * the compound assignment: 200 with [relative 0.25, absolute 30, remaining] leaves 120. The loop
   * stops as soon as the result is zero or below, so a negative value can be returned.
   */
  private static int applyTransitions(IList<PxColorTransition> transitions, int gradientSize) {
    int total = gradientSize;
    for (var transition : transitions) {
      if (transition.isRemaining()) {
        // skip for now
      } else if (transition.isRelative()) {
        gradientSize -= (float) total * (float) transition.relative();
      } else if (transition.isAbsolute()) {
        gradientSize -= transition.absolute();
      }
      if (gradientSize <= 0) {
        break;
      }
    }
    return gradientSize;
  }

  /**
   * Virtual key codes not listed here fall back in toKeyStroke to the event's key character.
   */
  private static IMap<Integer, Key> buildKeyMap() {
    return IMapBuilder.<Integer, Key>of()
            .inject(KeyEvent.VK_SPACE, Key.KEY_SPACE)
            .inject(KeyEvent.VK_ENTER, Key.KEY_ENTER)
            .inject(KeyEvent.VK_ESCAPE, Key.KEY_ESCAPE)
            .inject(KeyEvent.VK_TAB, Key.KEY_TAB)
            .inject(KeyEvent.VK_CAPS_LOCK, Key.KEY_CAPS_LOCK)
            .inject(KeyEvent.VK_DELETE, Key.KEY_DELETE)
            .inject(KeyEvent.VK_BACK_SPACE, Key.KEY_BACK_SPACE)
            .inject(KeyEvent.VK_INSERT, Key.KEY_INSERT)
            .inject(KeyEvent.VK_CONTEXT_MENU, Key.KEY_CONTEXT_MENU)
            .inject(KeyEvent.VK_PRINTSCREEN, Key.KEY_PRINT_SCREEN)
            .inject(KeyEvent.VK_DEAD_CIRCUMFLEX, Key.KEY_DEAD_CIRCUMFLEX)
            .inject(KeyEvent.VK_DEAD_ACUTE, Key.KEY_DEAD_ACUTE)
            .inject(KeyEvent.VK_PLUS, Key.KEY_PLUS)
            .inject(KeyEvent.VK_MINUS, Key.KEY_MINUS)
            .inject(KeyEvent.VK_NUMBER_SIGN, Key.KEY_NUMBER_SIGN)
            .inject(KeyEvent.VK_COMMA, Key.KEY_COMMA)
            .inject(KeyEvent.VK_PERIOD, Key.KEY_PERIOD)
            .inject(KeyEvent.VK_UP, Key.KEY_UP)
            .inject(KeyEvent.VK_DOWN, Key.KEY_DOWN)
            .inject(KeyEvent.VK_LEFT, Key.KEY_LEFT)
            .inject(KeyEvent.VK_RIGHT, Key.KEY_RIGHT)
            .inject(KeyEvent.VK_HOME, Key.KEY_POS1)
            .inject(KeyEvent.VK_END, Key.KEY_END)
            .inject(KeyEvent.VK_PAGE_UP, Key.KEY_PAGE_UP)
            .inject(KeyEvent.VK_PAGE_DOWN, Key.KEY_PAGE_DOWN)
            .inject(KeyEvent.VK_A, Key.KEY_A)
            .inject(KeyEvent.VK_B, Key.KEY_B)
            .inject(KeyEvent.VK_C, Key.KEY_C)
            .inject(KeyEvent.VK_D, Key.KEY_D)
            .inject(KeyEvent.VK_E, Key.KEY_E)
            .inject(KeyEvent.VK_F, Key.KEY_F)
            .inject(KeyEvent.VK_G, Key.KEY_G)
            .inject(KeyEvent.VK_H, Key.KEY_H)
            .inject(KeyEvent.VK_I, Key.KEY_I)
            .inject(KeyEvent.VK_J, Key.KEY_J)
            .inject(KeyEvent.VK_K, Key.KEY_K)
            .inject(KeyEvent.VK_L, Key.KEY_L)
            .inject(KeyEvent.VK_M, Key.KEY_M)
            .inject(KeyEvent.VK_N, Key.KEY_N)
            .inject(KeyEvent.VK_O, Key.KEY_O)
            .inject(KeyEvent.VK_P, Key.KEY_P)
            .inject(KeyEvent.VK_Q, Key.KEY_Q)
            .inject(KeyEvent.VK_R, Key.KEY_R)
            .inject(KeyEvent.VK_S, Key.KEY_S)
            .inject(KeyEvent.VK_T, Key.KEY_T)
            .inject(KeyEvent.VK_U, Key.KEY_U)
            .inject(KeyEvent.VK_V, Key.KEY_V)
            .inject(KeyEvent.VK_W, Key.KEY_W)
            .inject(KeyEvent.VK_X, Key.KEY_X)
            .inject(KeyEvent.VK_Y, Key.KEY_Y)
            .inject(KeyEvent.VK_Z, Key.KEY_Z)
            .inject(KeyEvent.VK_0, Key.KEY_0)
            .inject(KeyEvent.VK_1, Key.KEY_1)
            .inject(KeyEvent.VK_2, Key.KEY_2)
            .inject(KeyEvent.VK_3, Key.KEY_3)
            .inject(KeyEvent.VK_4, Key.KEY_4)
            .inject(KeyEvent.VK_5, Key.KEY_5)
            .inject(KeyEvent.VK_6, Key.KEY_6)
            .inject(KeyEvent.VK_7, Key.KEY_7)
            .inject(KeyEvent.VK_8, Key.KEY_8)
            .inject(KeyEvent.VK_9, Key.KEY_9)
            .inject(KeyEvent.VK_F1, Key.KEY_F1)
            .inject(KeyEvent.VK_F2, Key.KEY_F2)
            .inject(KeyEvent.VK_F3, Key.KEY_F3)
            .inject(KeyEvent.VK_F4, Key.KEY_F4)
            .inject(KeyEvent.VK_F5, Key.KEY_F5)
            .inject(KeyEvent.VK_F6, Key.KEY_F6)
            .inject(KeyEvent.VK_F7, Key.KEY_F7)
            .inject(KeyEvent.VK_F8, Key.KEY_F8)
            .inject(KeyEvent.VK_F9, Key.KEY_F9)
            .inject(KeyEvent.VK_F10, Key.KEY_F10)
            .inject(KeyEvent.VK_F11, Key.KEY_F11)
            .inject(KeyEvent.VK_F12, Key.KEY_F12)
            .inject(KeyEvent.VK_WINDOWS, Key.KEY_WINDOWS)
            .build();
  }

  private static boolean isMaskSet(int mask, int maskToCheck) {
    // True if any bit of maskToCheck is present, so a multi-bit mask matches on a partial overlap.
    return (mask & maskToCheck) != 0;
  }

  private static KeyLocation toKeyLocation(KeyEvent event) {
    // Key-typed events report KEY_LOCATION_UNKNOWN, which falls to the default.
    return switch (event.getKeyLocation()) {
      case KeyEvent.KEY_LOCATION_STANDARD -> KeyLocation.STANDARD;
      case KeyEvent.KEY_LOCATION_LEFT -> KeyLocation.LEFT;
      case KeyEvent.KEY_LOCATION_RIGHT -> KeyLocation.RIGHT;
      case KeyEvent.KEY_LOCATION_NUMPAD -> KeyLocation.NUMPAD;
      default -> KeyLocation.UNKNOWN;
    };
  }

  private static Stroke createSolidStroke(int width) {
    // Square caps extend each end by half the width, and miter joins keep corners sharp.
    return new BasicStroke(width, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER);
  }

  private static Stroke createDashedStroke(int width) {
    return createPatternStroke(width, 3);
  }

  private static Stroke createDottedStroke(int width) {
    return createPatternStroke(width, 2);
  }

  private static Stroke createPatternStroke(int width, int factor) {
    // On and off lengths are width times factor, minus and plus 1. Width 1 gives 2 on and 4 off
    // for dashed, and 1 on and 3 off for dotted. Square caps lengthen each dash by the width, so
    // the visible pattern is 3 on and 3 off, or 2 on and 2 off.
    var dash = new float[] {width * factor - 1, width * factor + 1};
    // The miter limit is twice the width, and the dash phase 0 starts the pattern on a dash.
    return new BasicStroke(width, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER,
            width * 2, dash, 0);
  }
}
