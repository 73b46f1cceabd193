/*
 * The first step of changing the bound phone number. It shows the current number from the stored
 * user and takes a new number. It loads a default international code and a list of codes, which
 * arrive as JSON strings on mHandler. Tapping next asks the activity-scoped ValidateCodeViewModel
 * to send a code to "prefix-number". When that view model reports success, the fragment navigates
 * to the next step and resets the flag.
 */
package com.dorronor.waimai.fragment

import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.PopupMenu
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.navigation.Navigation

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.dorronor.common.model.Data
import com.dorronor.common.utils.Utils
import com.dorronor.common.utils.obtainViewModel
import com.dorronor.common.viewmodel.ValidateCodeViewModel
import com.dorronor.waimai.R
import com.dorronor.waimai.model.PhoneCodePreMode
import com.dorronor.waimai.model.PhoneDefPreMode
import com.dorronor.waimai.utils.MyOkHttpUtil
import com.orhanobut.hawk.Hawk

import org.json.JSONObject

class ChangeBindPhone1Fragment : Fragment() {

    private lateinit var codeViewModel: ValidateCodeViewModel
    private var mPopupMenu: PopupMenu? = null
    /**
     * Starts as "39" until the default-code reply replaces it, and a menu pick can change it
     * later. It is the part before '-' in the number sent, so "39" and "1234567" give
     * "39-1234567".
     */
    private var defPreNumber = "39"
    /**
     * Written only by the list reply and read only by showPopupMenu. It stays empty until that
     * reply arrives.
     */
    private val allPhonePreNums = ArrayList<PhoneCodePreMode.DataBean>()
    /**
     * The msg.what values that mHandler uses to tell the two replies apart, so they must differ.
     */
    val GET_PHONE_DEFAULT_CODE: Int = 0x200
    val GET_PHONE_LIST_CODE: Int = 0x201
    private val TAG = "jyw"
    private val gson = Gson()


    /**
     * Replies from MyOkHttpUtil come back here, matched by msg.what. Handler() binds to the looper
     * of the thread that builds the fragment, so the view updates below run on that thread. A reply
     * that arrives after the view is gone only updates the stored code.
     */
    private val mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == GET_PHONE_DEFAULT_CODE) {
                try {
                    val json = msg.obj as String
                    Log.d(TAG, "handleMessage: $json")
                    val reply = gson.fromJson(json, PhoneDefPreMode::class.java)
                    if (reply != null) {
                        // This local shadows the field, so the qualified this below is needed to
                        // write the field.
                        val defPreNumber = reply.data.code_code
                        this@ChangeBindPhone1Fragment.defPreNumber = defPreNumber
                        // view is null once the view is destroyed, and then only the field
                        // changes.
                        view?.findViewById<TextView>(R.id.tvInternationalCode)?.text = "+$defPreNumber"
                    }
                } catch (e: JsonSyntaxException) {
                    // Only malformed JSON is caught here. The previous code stays in effect.
                    e.printStackTrace()
                }
            } else if (msg.what == GET_PHONE_LIST_CODE) {
                try {
                    val json = msg.obj as String
                    Log.d(TAG, "handleMessage: $json")
                    val reply = gson.fromJson(json, PhoneCodePreMode::class.java)
                    if (allPhonePreNums != null) {
                        // Clearing first makes each reply replace the list rather than append to
                        // it.
                        allPhonePreNums.clear()
                        if (reply != null) {
                            allPhonePreNums.addAll(reply.data)
                        }

                    }
                } catch (e: JsonSyntaxException) {
                    e.printStackTrace()
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_change_bind_phone1, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Taken from the activity, so ChangeBindPhone2Fragment gets this same instance and reads
        // phoneNum and countDownResult from it.
        codeViewModel = obtainViewModel(
            requireActivity(),
            ValidateCodeViewModel::class.java
        )
        // initView has already run in onViewCreated. Its listeners touch codeViewModel only when
        // clicked, after this assignment.
        initObserver()
    }

    private fun initObserver() {
        codeViewModel.sendSmsSuccessFlag.observe(viewLifecycleOwner) { flag ->
            if (flag) {
                view?.let {
                    Navigation.findNavController(it).navigate(R.id.action_next_step)
                    // LiveData hands its latest value to a new observer, so without this reset,
                    // coming back to this screen would navigate forward again at once.
                    codeViewModel.sendSmsSuccessFlag.value = false
                }
            }
        }
        codeViewModel.servicePhone.observe(viewLifecycleOwner) { s ->
            requireView().findViewById<TextView>(R.id.tvServicePhone).text = s
        }
    }

    private fun initView() {
        requireView().findViewById<EditText>(R.id.etNewPhone).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                requireView().findViewById<ImageView>(R.id.ivClean).visibility =
                    if (TextUtils.isEmpty(s)) View.INVISIBLE else View.VISIBLE
                // Next is enabled only for 6 to 12 characters. For example, 5 leaves it disabled
                // and 11 enables it; null disables it.
                requireView().findViewById<TextView>(R.id.tvNextStep).isEnabled = s != null && s.length >= 6 && s.length <= 12
            }
            override fun afterTextChanged(s: Editable?) {}
        })
        // Setting null text fires onTextChanged, which hides this icon and disables next.
        requireView().findViewById<ImageView>(R.id.ivClean).setOnClickListener { requireView().findViewById<EditText>(R.id.etNewPhone).setText(null) }
        requireView().findViewById<TextView>(R.id.tvServicePhone).setOnClickListener {
            Utils.platformPhone(
                context,
                 requireView().findViewById<TextView>(R.id.tvServicePhone).text.toString()
            )
        }

        // With no stored user, currentPhone is null and null is passed to the format.
        val user = Hawk.get<Data>("user")
        val currentPhone: String? = user?.mobile
        requireView().findViewById<TextView>(R.id.tvCurrentPhone).text =
            getString(R.string.current_phone_format, currentPhone)

        requireView().findViewById<TextView>(R.id.tvNextStep).setOnClickListener {
            // The chosen prefix, a '-', then the typed digits, e.g. "39-1234567".
            codeViewModel.getValidateCode(
                defPreNumber + '-' + requireView().findViewById<EditText>(R.id.etNewPhone).text
            )
        }
        requireView().findViewById<TextView>(R.id.tvInternationalCode).setOnClickListener { showPopupMenu(it) }

        // Both requests run every time the view is created. A menu built for an earlier view is
        // dropped, since it is anchored to that view.
        mPopupMenu = null
        requestPhonePre()
        requestPhonePreList()
    }

    private fun showPopupMenu(view: View) {
        // The menu is built on the first tap on this view only. Its items are the codes loaded at
        // that moment and do not change later. Each item's id and order is its index in the list.
        if (mPopupMenu == null) {
            // Anchored to the tapped code label.
            mPopupMenu = PopupMenu(context, view)
            val menu: Menu? = mPopupMenu!!.menu
            if (allPhonePreNums != null && allPhonePreNums.size > 0) {
                for (i in allPhonePreNums.indices) {
                    val dataBean: PhoneCodePreMode.DataBean = allPhonePreNums[i]
                    // Group 1, with the index used for both id and order, and the code as the
                    // title.
                    menu?.add(1, i, i, dataBean.code_code)
                }
            }
            mPopupMenu?.setOnMenuItemClickListener { item ->
                Log.d(TAG, "onMenuItemClick: " + item.title)
                requireView().findViewById<TextView>(R.id.tvInternationalCode).text = "+" + item.title
                // The picked code becomes the prefix used by the next send.
                defPreNumber = item.title as String
                false
            }
        }
        if (mPopupMenu != null) {
            mPopupMenu!!.show()
        }
    }

    /**
     * 请求国家区号列表
     */
    private fun requestPhonePreList() {
        try {
            // Sends an empty JSON object as the body. The reply comes back through mHandler with
            // GET_PHONE_LIST_CODE. This catch sees only exceptions thrown during the call itself.
            MyOkHttpUtil.okHttpRequest("magic/get_code", JSONObject().toString(), GET_PHONE_LIST_CODE,mHandler)
        } catch (e: Exception) {
            e.printStackTrace()
            Log.d(TAG, "requestPhonePre: 网络出现异常....")
        }
    }

    /**
     * 请求默认国家区号
     */
    private fun requestPhonePre() {
        try {
            // Its reply comes back through mHandler with GET_PHONE_DEFAULT_CODE and updates
            // defPreNumber and the label.
            MyOkHttpUtil.okHttpRequest("magic/get_default_code", JSONObject().toString(), GET_PHONE_DEFAULT_CODE,mHandler)
        } catch (e: Exception) {
            e.printStackTrace()
            Log.d(TAG, "requestPhonePre: 网络出现异常....")
        }
    }
}
