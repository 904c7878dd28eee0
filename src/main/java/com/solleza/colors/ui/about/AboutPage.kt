/*
 * Builds the about screen as a layout tree: a fixed spacer on top, then a weighted area that fills
 * the remaining height with a scrollable column of titled sections for download, instructions,
 * licenses and legal notice. Each section goes through addSection, which adds the shared title and
 * rule before running the section's own content block. The two addText overloads give every body
 * line the same white bold style, one taking a literal string and one a string resource.
 */
package com.solleza.colors.ui.about

import com.solleza.colors.R
import com.solleza.colors.ui.common.Component
import com.solleza.framework.view.FrameLayoutBuilder
import com.solleza.framework.view.LinearLayoutBuilder

class AboutPage : Component(), FrameLayoutBuilder.Editor {

    override fun edit(target: FrameLayoutBuilder) {

        target.addLinearLayout {
            setOrientationVertical()

            // Empty view used only as a 60 dp vertical gap above the content area.
            addView {
                setHeightDP(60)
            }

            addLinearLayout {
                setBackgroundColorId(R.color.whiteA0)
                setOrientationVertical()
                // Weight 1 lets this area take all the height left after the spacer, so the scroll
                // view inside has a bounded height to scroll in.
                setLayoutWeight(1.0f)

                addScrollView {
                    setOrientationVertical()

                    addLinearLayout {
                        setOrientationVertical()
                        setPaddingsDP(10, 20, 10, 20)

                        // this@addLinearLayout names the padded column built just above, so every
                        // section stacks in that one vertical list.
                        addSection(this@addLinearLayout, R.string.download_header) {
                            addLinearLayout {
                                setOrientationHorizontal()

                                // Three texts in one horizontal row read as a single line: the app
                                // name, then the literal version and release text.
                                addText(this, 16, R.string.app_name)
                                addText(this, 16, " 1.2 - ")
                                addText(this, 16, "2026/05/14")
                            }

                            addImageView {
                                setDrawableId(R.drawable.qrcode)
                                setMarginsPX(0, 10, 0, 0)
                                setSizeDP(200)
                            }
                        }

                        addSection(this@addLinearLayout, R.string.instructions) {
                            addText(this, 16, R.string.instructions_text1)

                            addImageView {
                                setDrawableId(R.drawable.stones)
                                // Keeps the image's aspect ratio when it is scaled to fit the
                                // available width.
                                setAdjustViewBounds(true)
                                setMarginsDP(0, 10, 0, 0)
                            }
                        }

                        addSection(this@addLinearLayout, R.string.licenses_header) {
                            addText(this, 16, R.string.licenses_text1)
                            addText(this, 16, R.string.licenses_text2)
                        }

                        addSection(this@addLinearLayout, R.string.impressum_header) {
                            addText(this, 16, R.string.impressum_text)
                        }
                    }
                }
            }

        }

    }

    /**
     * Adds one section as its own vertical layout with 25 dp below it, with a 26 sp title and a
     * rule. The body text size is left to each caller. content runs with the new section layout as
     * receiver, so the views it adds land under the title and rule.
     */
    private fun addSection(target: LinearLayoutBuilder, title: Int, content: LinearLayoutBuilder.() -> Unit) {

        target.addLinearLayout {
            setMarginsDP(0, 0, 0, 25)

            addText(this, 26, title)
            addLine(this)
            setOrientationVertical()

            content(this)
        }
    }

    /**
     * Overload for literal text; the Int overload below takes a string resource id and styles the
     * view the same way.
     */
    fun addText(target: LinearLayoutBuilder, size: Int, text: String) {
        target.addTextView {
            setText(text)
            setTextColorID(R.color.white)
            setTextSizeSP(size)
            setFontId(R.font.nunito_bold)
        }
    }

    fun addText(target: LinearLayoutBuilder, size: Int, textId: Int) {
        target.addTextView {
            setTextId(textId)
            setTextColorID(R.color.white)
            setTextSizeSP(size)
            setFontId(R.font.nunito_bold)
        }
    }
}
