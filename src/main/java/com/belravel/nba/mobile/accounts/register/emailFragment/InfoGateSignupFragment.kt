/*
 * Embeds a configurable sign-up form as a child fragment and reports whether its entries are
 * valid. attach returns the fragment at once, then loads the form config on an IO coroutine with
 * Config.CANNED temporarily set. It builds the form arguments from every page's fields and commits
 * the fragment into the parent's container on the main thread. After the view is created, each
 * text field reports edits through changeListener, which recomputes isValid and passes it to
 * validChanged. setValues then copies the filled-in entries into a caller's map.
 */
package com.belravel.nba.mobile.accounts.register.emailFragment

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.EditText

import androidx.fragment.app.Fragment

import com.belravel.common.android.ui.UiUtils
import com.belravel.common.android.ui.fonts.FontTextView
import com.belravel.mff.national.R
import com.belravel.nba.mobile.accounts.InfoGateFragment
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.sources.Source
import com.belravel.nba.mobile.infogate.data.InfoGateData
import com.belravel.nba.mobile.util.config.Config

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Because the callback has a default, Kotlin also generates a no-argument constructor. A fragment
 * rebuilt that way reports validity to the no-op default.
 */
class InfoGateSignupFragment(val validChanged: (Boolean) -> Unit = {}) : InfoGateFragment() {
	var isValid = false
		private set

	init {
		shouldPopup = false
	}

	val changeListener = object : TextWatcher {
		override fun afterTextChanged(s: Editable?) {
			// Every edit in any field re-runs the full validation, so isValid always reflects all
			// fields, not just the one edited.
			isValid = validEntries()
			validChanged.invoke(isValid)
		}

		override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

		override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
	}

	fun setValues(values: HashMap<String, String>) {
		// Only non-blank entries are copied. Keys already in the caller's map keep their value
		// when the form entry is blank, and are overwritten otherwise.
		infoGateFieldMap.forEach { if (!it.value.isNullOrBlank()) values[it.key] = it.value }
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		val pageTitle = view.findViewById<View>(R.id.page_title)
		if (pageTitle != null) {
			// The title is hidden, and its container's padding and outer margins are reset, so the
			// form sits flush inside the parent screen.
			pageTitle.visibility = View.GONE
			(pageTitle.parent as View?)?.setPadding(0, 0, 0, 0)
			(pageTitle.parent?.parent?.parent as View?)?.let {
				val lp = it.layoutParams
				if (lp is ViewGroup.MarginLayoutParams) {
					val margin = UiUtils.dpToPixels(10)
					lp.marginStart = margin
					lp.marginEnd = 0
					lp.leftMargin = margin
					lp.rightMargin = 0
					lp.topMargin = 0
					lp.rightMargin = 0
				}
			}
		}

		// The embedded form has no register button of its own; callers use isValid, validChanged
		// and setValues instead.
		view.findViewById<View>(R.id.register_button)?.visibility = View.GONE

		val root = view.findViewById<ViewGroup>(R.id.info_gate_fields)
		root?.let {
			val color = UiUtils.colorFromHex(requireContext(), "#999999", android.R.color.white)
			it.setBackgroundResource(R.color.black)
			findViewsWithClass(it, EditText::class.java).forEach {
				it.setHintTextColor(color)
				it.addTextChangedListener(changeListener)
			}
			findViewsWithClass(it, FontTextView::class.java).forEach {
				it.setTextColor(color)
			}
		}
	}

	companion object {
		fun attach(configId: String?, parent: Fragment, parentId: Int, validChanged: (Boolean) -> Unit): InfoGateSignupFragment? {
			// A blank config id returns null and loads nothing.
			if (configId.isNullOrBlank()) return null

			val fragment = InfoGateSignupFragment(validChanged)

            // The fragment is returned before this finishes. Its arguments and attachment come
            // only after the form config loads, while the parent is still there.
            GlobalScope.launch(Dispatchers.IO) {
                // If the parent has no context when the coroutine runs, nothing is loaded or
                // attached.
                val context = parent.context ?: return@launch
                // Load the form config in canned mode, then restore the previous mode
                val canned = Config.CANNED
                Config.CANNED = true
                val ssoForm = Source(Card.ContentType.SSOForm, "/Config/LoyaltySignIn/$configId")
                // The finally block restores the previous CANNED value even if load throws.
                // Because the flag is global, other code reading it during the load sees true.
                try {
                    ssoForm.load(context)
                } finally {
                    Config.CANNED = canned
                }
                // Nothing is attached if the source returns no items or the first item is not InfoGateData.
                val infoGateData = ssoForm.data?.firstOrNull() as? InfoGateData ?: return@launch
                // Throws if the config has no pages. Otherwise it clears the first page's title,
                // matching the hidden title view.
                infoGateData.pages[0].meta.title = ""

                val args = Bundle()
                args.putSerializable("info gate data", infoGateData)
                // Every field key across all pages starts with an empty value. With duplicate
                // keys, associate keeps the last one.
                args.putSerializable("info gate profile keys", HashMap(infoGateData.pages.map { it.fields }.flatten().associate { it.key to "" }))
                args.putSerializable("info gate page number", 0)
                // Fields with keys "email" (mandatory) and "zip" give {email=true, zip=false}. A
                // field with a null key makes !! throw and ends the coroutine before anything is
                // attached.
                args.putSerializable("info gate mandatory fields", HashMap(infoGateData.pages.map { it.fields }.flatten().associate { it.key!! to it.mandatory }))

                fragment.arguments = args
                withContext(Dispatchers.Main) {
                    // Committing after the parent's state is saved would throw
                    // IllegalStateException, so in that case, or when the parent is detached, the
                    // fragment is simply never attached.
                    if (parent.isAdded && !parent.isStateSaved) parent.childFragmentManager.beginTransaction().replace(parentId, fragment).commit()
                }
            }

			// The caller gets the fragment before it has arguments and possibly before it is ever
			// attached.
			return fragment
		}
	}
}
