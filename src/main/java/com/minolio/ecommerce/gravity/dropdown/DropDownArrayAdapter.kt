package com.minolio.ecommerce.gravity.dropdown

import android.content.Context
import android.widget.ArrayAdapter

/**
 * The spinner's adapter over the option texts.
 */
class DropDownArrayAdapter(context: Context, resource: Int, objects: MutableList<String>) :
    ArrayAdapter<String>(context, resource, objects)
