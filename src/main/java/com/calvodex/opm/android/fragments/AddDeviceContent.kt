package com.calvodex.opm.android.fragments

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.calvodex.ncmlib.api.APIResultWrapper
import com.calvodex.opm.android.viewmodels.AddDeviceViewModel

/**
 * The add-device form: name or address, ping, credentials to use, then add. A device that was
 * added (or that already exists, error 5123) opens through onDeviceAdded; onAddCredential opens
 * the web client; onBack leaves the form.
 */
@Composable
fun AddDeviceContent(model: AddDeviceViewModel, onDeviceAdded: (String) -> Unit, onAddCredential: () -> Unit, onBack: () -> Unit) {
    var name by remember { mutableStateOf("") }
    var nameMissing by remember { mutableStateOf(false) }
    val chosen = remember { mutableStateListOf<String>() }
    val credentials by model.credList.collectAsState()
    val ping by model.pingResponse.collectAsState()
    val added by model.addDeviceResponse.collectAsState()
    val existing by model.deviceNameFromResponse.collectAsState()
    LaunchedEffect(added) {
        (added as? APIResultWrapper.Success)?.let { onDeviceAdded(it.data.ifEmpty { name }) }
    }
    Column(Modifier.fillMaxSize().padding(15.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            TextButton(onClick = onBack) { Text("Back") }
            Text("Add Device", fontSize = 20.sp)
        }
        OutlinedTextField(value = name, onValueChange = { name = it; nameMissing = false; model.clearResponses() },
            label = { Text("Device Name / IP Address") }, modifier = Modifier.fillMaxWidth())
        if (nameMissing) Text("Enter a Device Name or IP Address")
        Row {
            Button(onClick = { if (name.isBlank()) nameMissing = true else model.ping(name.trim()) }) { Text("Ping") }
            TextButton(onClick = onAddCredential) { Text("Add Credential") }
        }
        when (val p = ping) {
            is APIResultWrapper.Success -> { Text("Ping Response", fontSize = 15.sp); Text(p.data) }
            is APIResultWrapper.Error -> Text(p.message)
            is APIResultWrapper.Loading -> CircularProgressIndicator()
            else -> {}
        }
        Text("Credentials", fontSize = 15.sp, modifier = Modifier.padding(top = 10.dp))
        when (val c = credentials) {
            is APIResultWrapper.Success -> LazyColumn(Modifier.weight(1f)) {
                items(c.data.values.flatten()) { cred ->
                    Row(Modifier.fillMaxWidth().clickable {
                        if (!chosen.remove(cred.credentialName)) chosen.add(cred.credentialName)
                    }, verticalAlignment = Alignment.CenterVertically) {
                        Checkbox(checked = cred.credentialName in chosen, onCheckedChange = null)
                        Text("${cred.credentialName} (${cred.type})")
                    }
                }
            }
            is APIResultWrapper.Error -> Text(c.message, Modifier.weight(1f))
            else -> CircularProgressIndicator(Modifier.weight(1f))
        }
        when (val a = added) {
            is APIResultWrapper.Error -> {
                Text(a.message)
                if (existing.isNotEmpty()) TextButton(onClick = { onDeviceAdded(existing) }) { Text("Open $existing") }
            }
            is APIResultWrapper.Loading -> CircularProgressIndicator()
            else -> {}
        }
        Button(onClick = { if (name.isBlank()) nameMissing = true else model.addDevice(name.trim(), chosen.toList()) },
            modifier = Modifier.fillMaxWidth()) { Text("Done") }
    }
}
