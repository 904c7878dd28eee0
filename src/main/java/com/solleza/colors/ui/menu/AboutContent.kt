/*
 * Builds a scrollable about page with download, licenses, imprint and privacy sections, and a
 * full-screen QR code overlay stacked over the scroll view in the same frame. One showQrCode
 * notifier links the small QR image to the overlay. Tapping the small image sets it true, which
 * hides that image and shows the overlay, and tapping the overlay sets it false again. Sharing is
 * handed to MainActivity as an action that receives an activity. The header button returns to the
 * page this one was opened from and clears the menu overlay.
 */
package com.solleza.colors.ui.menu

import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.util.StateSet
import com.solleza.colors.R
import com.solleza.colors.ui.MainActivity
import com.solleza.colors.ui.common.EmptyView
import com.solleza.colors.ui.common.Page
import com.solleza.framework.events.BooleanNotifier
import com.solleza.framework.view.FrameLayoutBuilder
import com.solleza.framework.view.LinearLayoutBuilder

class AboutContent(val source: Page) : Page() {

    /**
     * The small QR image and the overlay show opposite values of this notifier, so at most one of
     * them is visible at a time.
     */
    var showQrCode = BooleanNotifier(false)

    /**
     * Replaces MenuContent's overlay with an EmptyView as a side step, then returns the page this
     * one was opened from.
     */
    override fun onHeaderButtonClicked() =
        source.also {
            MenuContent.overlay.set(EmptyView())
        }

    override fun edit(target: FrameLayoutBuilder) {
        target.addFrameLayout {
            setBackgroundColorId(R.color.separator80)
            addScrollView {
                addLinearLayout {
                    setOrientationVertical()
                    setPaddingsDP(5, 5)

                    add(Section2(R.string.download_header, R.drawable.download) {

                        addLinearLayout {
                            setOrientationHorizontal()
                            setGravityBottom()

                            addImageView {
                                setMarginsDP(0, 5, 10, 5)
                                setDrawableId(R.mipmap.launcher08)
                                setSizeDP(120)
                            }
                            addImageView {
                                setMarginsDP(0, 5, 10, 5)
                                setDrawableId(R.drawable.qrcode)
                                setSizeDP(120)
                                // Opening the enlarged code hides this thumbnail through the
                                // receiver below; the overlay's click listener brings it back.
                                setOnClickListener {
                                    showQrCode.set(true)
                                }
                                addReceiver(showQrCode) {
                                    visible = !it
                                }
                            }
                            addFiller()
                            addImageView {
                                setMarginsDP(0, 5, 5, 5)
                                setDrawableId(R.drawable.share)
                                setSizeDP(80)
                                setPaintColorId(R.color.blackD0)
                                setOnClickListener {
                                    shareUrl()
                                }
                                // State lists use the first entry whose states match. The pressed
                                // entry must therefore come before the wildcard, or the wildcard
                                // would match every state and the click colour would never show.
                                setStateListBackground {
                                    GradientDrawable().apply {
                                        cornerRadii = getCornerRadii(getPixelFromDP(10))
                                        setColor(getColorFromID(R.color.buttonClick))
                                    }.let { drawable ->
                                        addState(intArrayOf(android.R.attr.state_pressed), drawable)
                                    }
                                    // Same corner radius as the pressed shape, but transparent, so
                                    // the button only gets a visible background while pressed.
                                    GradientDrawable().apply {
                                        cornerRadii = getCornerRadii(getPixelFromDP(10))

                                        setColor(getColorFromID(R.color.transparent))
                                    }.let { drawable ->
                                        addState(StateSet.WILD_CARD, drawable)
                                    }
                                }
                            }
                        }

                        addLinearLayout {
                            setOrientationHorizontal()
                            addText(18, R.string.app_name)
                            addText(18, " 1.1 - ")
                            addText(18, "2026/03/14")
                        }
                    })

                    add(Section2(R.string.licenses_header, R.drawable.license) {
                        addText(16, R.string.licenses_hint)
                        addText(16, R.string.licenses_text1)
                        addText(16, R.string.licenses_text2)
                    })

                    add(Section2(R.string.impressum_header, R.drawable.contact) {
                        addText(16, R.string.impressum_text)
                    })

                    add(Section2(R.string.privacy_header, R.drawable.privacy) {
                        addText(16, R.string.privacy_text)
                    })
                }
            }

            // Added after the scroll view so the frame draws it on top and it can cover the whole
            // page.
            addQrCodeOverlay(this)
        }
    }

    fun shareUrl() {
        // The intent is built inside the lambda given to MainActivity.action, so it runs against
        // whatever activity that action later supplies. The chooser lets the user pick which app
        // receives the plain-text store link.
        MainActivity.action.set { activity ->
            Intent().apply {
                action = Intent.ACTION_SEND
                type = "text/plain"
                putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.solleza.colors")
            }.let { sendIntent ->
                val shareIntent = Intent.createChooser(sendIntent, "Share using")
                activity.startActivity(shareIntent)
            }
        }
    }

    /**
     * Fills the parent, starts hidden and then follows showQrCode. A click anywhere on it,
     * including the image, sets the flag back to false.
     */
    fun addQrCodeOverlay(target: FrameLayoutBuilder) {
        target.addRelativeLayout {
            visible = false
            setSizeMatchParent()
            addReceiver(showQrCode) {
                visible = it
            }
            setGravityCenter()
            addImageView {
                setDrawableId(R.drawable.qrcode)
                setWidthMatchParent()
                setMarginsDP(30, 30, 30, 30)
                setAdjustViewBounds(true)
            }
            setOnClickListener {
                showQrCode.set(false)
            }
        }
    }

    /**
     * This overload takes a string resource id and the next one takes literal text. Both set the
     * same colour, size and font, so all section text looks the same whichever source it comes
     * from.
     */
    fun LinearLayoutBuilder.addText(size: Int, text: Int) {
        addTextView {
            setTextId(text)
            setTextColorID(R.color.blackD0)
            setTextSizeSP(size)
            setFontId(R.font.nunito_bold)
        }
    }

    fun LinearLayoutBuilder.addText(size: Int, text: String) {
        addTextView {
            this.text = text
            setTextColorID(R.color.blackD0)
            setTextSizeSP(size)
            setFontId(R.font.nunito_bold)
        }
    }
}
